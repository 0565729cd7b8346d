/*
 * Robolectric tests of AppUtils helpers. They check how colour state lists are inflated and
 * cached, how a permission check answers for the permission and its app-op, and which hint an
 * editor gets from the view tree above it. Colour lists are compared with the framework's own
 * lists for the same id and theme.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Process;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syterel.casseoplayer.pack.uniques.Activities.ShowcaseActivity;
import com.syterel.casseoplayer.pack.uniques.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.ColorCache;

import widget.HintProvider;

@RunWith(RobolectricTestRunner.class)
public class AndroidHelpersTest {
    /**
     * The test application, used where no activity theme is needed.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void colourStateListsAreInflatedAndCached() {
        Activity activity = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        int id = android.R.color.primary_text_dark;
        // The first call inflates the list and stores it in ColorCache.
        ColorStateList list = AppUtils.getColorStateListCompat(activity, id);
        // the weak cache keeps an entry only while its key is held
        List<ColorCache.Key> heldKeys = new ArrayList<>(ColorCache.cache.keySet());
        ColorStateList framework = activity.getResources().getColorStateList(id, activity.getTheme());
        // Three state sets: default, disabled, and window-focused plus pressed. Different fallback
        // colours, 0 and 1, make the assertion fail if either list misses the state.
        int[][] states = {{}, {-android.R.attr.state_enabled}, {android.R.attr.state_window_focused, android.R.attr.state_pressed}};
        for (int[] state : states) {
            assertEquals(framework.getColorForState(state, 0), list.getColorForState(state, 1));
        }
        // A second call with the same theme and configuration must return the cached instance.
        assertSame(list, AppUtils.getColorStateListCompat(activity, id));
        assertTrue(heldKeys.size() > 0);
        // Applying a style changes the theme, and a new list is expected.
        activity.getTheme().applyStyle(R.style.DarkTheme, true);
        assertNotSame(list, AppUtils.getColorStateListCompat(activity, id));

        int withAlpha = android.R.color.system_on_surface_disabled;
        int color = AppUtils.getColorStateListCompat(activity, withAlpha).getDefaultColor();
        assertEquals(activity.getResources().getColorStateList(withAlpha, activity.getTheme()).getDefaultColor(), color);
        // The alpha below 255 shows the item's alpha was applied, matching the framework.
        assertTrue(Color.alpha(color) < 255);

        ColorStateList portrait = AppUtils.getColorStateListCompat(app, id);
        // Switching to landscape changes the configuration, so the list for the application is
        // expected to be inflated again.
        RuntimeEnvironment.setQualifiers("+land");
        assertNotSame(portrait, AppUtils.getColorStateListCompat(app, id));

        assertEquals(Color.BLACK, AppUtils.getColorStateListCompat(activity, android.R.color.black).getDefaultColor());
        // The drawable helper must load the reel drawable at its 32-pixel intrinsic width.
        assertEquals(32, AppUtils.getDrawableCompat(activity, R.drawable.cs_common_reel).getIntrinsicWidth());
    }

    @Test
    public void permissionCheckAnswersByPermissionAndAppOp() {
        String location = Manifest.permission.ACCESS_FINE_LOCATION;
        // -1 is denied, 0 is granted.
        assertEquals(-1, AppUtils.checkAppPermission(app, location));
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, location);
        assertEquals(0, AppUtils.checkAppPermission(app, Manifest.permission.INTERNET));
        assertEquals(0, AppUtils.checkAppPermission(app, location));
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_FINE_LOCATION, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // -2: the permission is granted but its app-op mode is set to ignored.
        assertEquals(-2, AppUtils.checkAppPermission(app, location));
    }

    /**
     * A frame that supplies its own fixed string as the hint.
     */
    static class HintFrame extends FrameLayout implements HintProvider {
        private final String hint;

        HintFrame(Context context, String hint) {
            super(context);
            this.hint = hint;
        }

        @Override
        public CharSequence hintText() {
            return hint;
        }
    }

    @Test
    public void editorHintComesFromTheNearestProvider() {
        HintFrame outer = new HintFrame(app, "outer");
        HintFrame inner = new HintFrame(app, "inner");
        LinearLayout middle = new LinearLayout(app);
        EditText edit = new EditText(app);
        outer.addView(inner);
        inner.addView(middle);
        // The tree runs outer, inner, middle, edit, so inner is the nearest provider above the
        // editor.
        middle.addView(edit);
        BaseInputConnection connection = new BaseInputConnection(edit, false);
        EditorInfo info = new EditorInfo();
        // Without an input connection the hint stays unset.
        AppUtils.applyEditorHint(edit, info, null);
        assertNull(info.hintText);
        AppUtils.applyEditorHint(edit, info, connection);
        assertEquals("inner", info.hintText);
        // A hint the editor info already has is kept, not replaced by the provider's.
        info.hintText = "own";
        AppUtils.applyEditorHint(edit, info, connection);
        assertEquals("own", info.hintText);
    }
}
