/*
 * Stand-in for the player app, which reads this pack but cannot be had here. Under Robolectric it
 * starts ShowcaseActivity as the launcher does and prints the cassette names the screen shows, then
 * reads the pack through a ContentResolver as the player app does and prints each row.
 * Run: mvn test -Dtest=PlayerAppStandIn -Dsurefire.failIfNoSpecifiedTests=false
 */
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syterel.casseoplayer.pack.uniques.Activities.ShowcaseActivity;
import com.syterel.casseoplayer.pack.uniques.ProviderContract;
import com.syterel.casseoplayer.pack.uniques.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerAppStandIn {
    @Test
    public void run() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), ShowcaseActivity.class.getName());
        ShowcaseActivity activity = Robolectric.buildActivity(ShowcaseActivity.class, launcher).setup().get();
        ViewGroup grid = activity.findViewById(R.id.grid);
        System.out.println("Showcase screen:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText());
        }

        ContentResolver resolver = activity.getContentResolver();
        print(resolver, "package");
        print(resolver, "cassettes");
        print(resolver, "cassettes/3");
        Cursor tape = resolver.query(Uri.withAppendedPath(ProviderContract.contentUri, "cassettes/3"), null, null, null, null);
        tape.moveToFirst();
        print(resolver, "strings/" + tape.getInt(tape.getColumnIndex("country")));
        print(resolver, "images/" + tape.getInt(tape.getColumnIndex("image_preview")));
    }

    private static void print(ContentResolver resolver, String path) {
        System.out.println(path + ":");
        try (Cursor cursor = resolver.query(Uri.withAppendedPath(ProviderContract.contentUri, path), null, null, null, null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder(" ");
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.append(' ').append(cursor.getColumnName(i)).append('=').append(cursor.getType(i) == Cursor.FIELD_TYPE_BLOB
                            ? cursor.getBlob(i).length + " bytes" : cursor.getString(i));
                }
                System.out.println(row);
            }
        }
    }
}
