/*
 * Robolectric tests of the showcase activity. They check the grid's items and layout, the theme
 * taken from the saved preference, and what a tap does with and without the player app. They also
 * cover where the themed toast appears and how the custom views measure. Preferences written by
 * save stay for the rest of a test, and each launch builds a new activity, so a saved value shows
 * on the next launch.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;

import com.syterel.casseoplayer.pack.uniques.Activities.ShowcaseActivity;
import com.syterel.casseoplayer.pack.uniques.R;
import com.syterel.pack.views.VerticalTextView;

import java.util.ArrayList;

import model.Cassette;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseTest {
    /**
     * The same package string as VersionUtils.PLAYER_PACKAGE.
     */
    private static final String PLAYER = "com.syterel.compactcassetteplayer";

    private static void save(String key, int value) {
        // commit writes at once, so the next launch or toast reads the new value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(key, value).commit();
    }

    /** Starts the showcase as the launcher does. */
    private static ShowcaseActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), ShowcaseActivity.class.getName());
        // setup drives the activity through create, start and resume, so the grid has laid out its
        // children.
        return Robolectric.buildActivity(ShowcaseActivity.class, launcher).setup().get();
    }

    private static boolean isLight(ShowcaseActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true);
        // isLightTheme resolves to a non-zero value for a light theme.
        return value.data != 0;
    }

    private static Intent tap(ShowcaseActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid);
        // performItemClick calls the grid's click listener; getNextStartedActivity then returns
        // the intent that was started, or null.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Native graphics give text its real size, so the names take their real length. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheCassettesInTheSavedTheme() {
        ShowcaseActivity activity = launch();
        ArrayList<Cassette> tapes = AppUtils.createTapeList(activity);
        GridView grid = activity.findViewById(R.id.grid);
        // Every tape checked below must be a laid-out child at the same time.
        assertEquals(15, grid.getChildCount());
        int columns = grid.getNumColumns();
        assertEquals(3, columns);
        for (int i = 0; i < 15; i++) {
            View item = grid.getChildAt(i);
            TextView name = item.findViewById(R.id.name);
            assertEquals(tapes.get(i).name, name.getText().toString());
            // the name stands whole on one line inside its item, and the item stays above the next row
            assertEquals(tapes.get(i).name, 1, name.getLineCount());
            assertTrue(tapes.get(i).name, name.getTop() >= 0 && name.getBottom() <= item.getHeight());
            if (i + columns < 15) {
                // i - i % columns + columns is the first item of the next row. For example, with 3
                // columns item 4 is compared with item 6.
                assertTrue(tapes.get(i).name, item.getBottom() <= grid.getChildAt(i - i % columns + columns).getTop());
            }
            ImageView preview = item.findViewById(R.id.preview);
            // The preview drawable must come from the tape's imagePreview id.
            assertEquals(tapes.get(i).imagePreview, shadowOf(preview.getDrawable()).getCreatedFromResId());
        }
        assertTrue(isLight(activity));
        // Theme 1 is saved, and only a new launch picks it up.
        save("theme", 1);
        assertFalse(isLight(launch()));
    }

    @Test
    public void aTapOpensTheCassetteInThePlayerApp() {
        // Registering a launcher activity for the player package lets getLaunchIntentForPackage
        // find it.
        ComponentName main = new ComponentName(PLAYER, PLAYER + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
        // Tapping position 3 must send pack id 1 and item id 3, so the tape at position 3 is
        // expected to have id 3.
        Intent started = tap(launch(), 3);
        assertEquals("com.syterel.casseoplayer.pack.ACTION_VIEW", started.getAction());
        assertEquals(main, started.getComponent());
        assertEquals(1, started.getIntExtra("com.syterel.casseoplayer.pack.EXTRA_PACKAGE_ID", -1));
        assertEquals(3, started.getIntExtra("com.syterel.casseoplayer.pack.EXTRA_ITEM_ID", -1));
    }

    @Test
    public void withoutThePlayerAppATapOpensItsStorePage() {
        ShowcaseActivity activity = launch();
        Intent started = tap(activity, 3);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message);
        assertEquals("The cassette player app is not installed", message.getText().toString());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // With no launcher activity for the player, the store intent uses the market scheme first.
        assertEquals("market://details?id=" + PLAYER, started.getDataString());

        // no store app: the browser gets the http page
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + PLAYER));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, info);
        // checkActivities(true) makes starting an unresolved intent throw. Nothing handles the
        // market intent, so the test expects the tap to end on the http page the browser resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(browser.getData(), tap(activity, 3).getData());
    }

    @Test
    public void themedToastShowsAtTheSavedPosition() {
        ShowcaseActivity activity = launch();
        // Gravity values: TOP is 48, CENTER_VERTICAL is 16 and BOTTOM is 80, each combined with
        // CENTER_HORIZONTAL, 1. They stand for saved positions 0, 1 and 2.
        int[] gravities = {48 | 1, 16 | 1, 80 | 1};
        for (int position = 0; position < 3; position++) {
            save("toast_position", position);
            AppUtils.showThemedToastAuto(activity, "at " + position);
            Toast toast = ShadowToast.getLatestToast();
            assertEquals(gravities[position], toast.getGravity());
            assertEquals("at " + position, ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString());
        }
        // After the reset the latest toast is null unless a new one is shown.
        ShadowToast.reset();
        // Position 3 is outside 0 to 2, and no toast is expected.
        save("toast_position", 3);
        AppUtils.showThemedToastAuto(activity, "nowhere");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void customViewsMeasureAsTheyShould() {
        ShowcaseActivity activity = launch();
        TextView plain = new TextView(activity);
        // A vertical text view is expected to swap the plain view's width and height.
        VerticalTextView vertical = new VerticalTextView(activity, null);
        plain.setText("Superferro");
        vertical.setText("Superferro");
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        plain.measure(unspecified, unspecified);
        vertical.measure(unspecified, unspecified);
        assertEquals(plain.getMeasuredWidth(), vertical.getMeasuredHeight());
        assertEquals(plain.getMeasuredHeight(), vertical.getMeasuredWidth());

        // A plain GridView measured with an unspecified height is one row tall. The showcase grid,
        // holding the same 15 items in 3 columns, must measure all 5 rows.
        GridView wrappable = activity.findViewById(R.id.grid);
        GridView gridView = new GridView(activity);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setNumColumns(3);
        wrappable.setNumColumns(3);
        gridView.setAdapter(wrappable.getAdapter());
        int width = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        gridView.measure(width, unspecified);
        wrappable.measure(width, unspecified);
        assertEquals(5 * gridView.getMeasuredHeight(), wrappable.getMeasuredHeight());
    }
}
