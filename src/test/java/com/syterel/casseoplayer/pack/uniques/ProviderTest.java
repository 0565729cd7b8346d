/*
 * Exercises the pack's content provider through the Robolectric ContentResolver, addressing each
 * resource by a path appended to ProviderContract.contentUri. query positions each cursor on its
 * first row so assertions can read columns at once, and text reads a column by name as a string.
 * installPlayer registers a player package with a chosen version code in the shadow package
 * manager, which changes what the provider returns for label positions. The tests cover the
 * package row, the cassette list and single cassettes, lookups of strings and images, MIME types,
 * and writes that leave the data unchanged.
 */
package com.syterel.casseoplayer.pack.uniques;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    private Cursor query(String path) {
        Cursor cursor = resolver.query(Uri.withAppendedPath(ProviderContract.contentUri, path), null, null, null, null);
        // The provider answers unknown paths and failed lookups with a null cursor, so the null
        // check lets tests assertNull on the result. An empty cursor is still returned, so its
        // count of 0 can be checked.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow makes a misspelled column fail loudly instead of reading index -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * The test installs version 40 and then 41 under the same package name and expects the second
     * version code to take effect.
     */
    private void installPlayer(long versionCode) {
        PackageInfo player = new PackageInfo();
        player.packageName = "com.syterel.compactcassetteplayer";
        player.setLongVersionCode(versionCode);
        shadowOf(context.getPackageManager()).installPackage(player);
    }

    @Test
    public void packageRowMatchesTheManifest() {
        Cursor cursor = query("package");
        assertEquals(1, cursor.getCount());
        // Numeric columns are compared as strings because text reads them with getString.
        assertEquals("1", text(cursor, "protocol_version"));
        assertEquals("1", text(cursor, "id"));
        assertEquals("com.syterel.casseoplayer.pack.uniques", text(cursor, "package_name"));
        assertEquals("1.0", text(cursor, "version_name"));
        assertEquals("1", text(cursor, "version_code"));
        assertEquals("Uniques Cassette Pack", text(cursor, "app_name"));
    }

    @Test
    public void cassettesListsTheCatalogueInOrder() {
        Cursor cursor = query("cassettes");
        assertEquals(15, cursor.getCount());
        // The loop moves the cursor along with i, so row k must carry id k from 0 to 14.
        for (int i = 0; i < 15; i++, cursor.moveToNext()) {
            assertEquals(i, cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        }
        cursor.moveToFirst();
        assertEquals("HiFi Superferro 90", text(cursor, "name"));
        assertEquals("509 291 800 260", text(cursor, "image_background_pos"));
        assertEquals(text(cursor, "image_reel_l"), text(cursor, "image_reel_r"));
        assertNull(text(cursor, "transport_type"));
        cursor.moveToLast();
        assertEquals("UD1 80", text(cursor, "name"));
    }

    @Test
    public void oneCassetteHasItsLabelOnlyForARecentPlayerApp() {
        Cursor cursor = query("cassettes/3");
        assertEquals(1, cursor.getCount());
        assertEquals("\u00c5ngrom DU C-54", text(cursor, "name"));
        assertEquals(298, cursor.getInt(cursor.getColumnIndexOrThrow("image_reel_size")));
        assertNull(text(cursor, "image_label_pos"));
        // The label position stays null with no player installed and with version 40, and appears
        // only from version 41.
        installPlayer(40);
        assertNull(text(query("cassettes/3"), "image_label_pos"));
        installPlayer(41);
        assertEquals("882 85 1235 90", text(query("cassettes/3"), "image_label_pos"));
        // An unknown id gives an empty cursor, not null.
        assertEquals(0, query("cassettes/99").getCount());
    }

    @Test
    public void stringsGiveTheCountryText() {
        Cursor tape = query("cassettes/1");
        // The country column holds a string id, which is then looked up under the strings/ path;
        // an unknown id such as 12345 gives a null cursor.
        Cursor cursor = query("strings/" + text(tape, "country"));
        assertEquals("Italy", text(cursor, "data"));
        assertNull(query("strings/12345"));
    }

    @Test
    public void imagesGiveThePixelsOfTheDrawable() {
        Cursor tape = query("cassettes/3");
        String preview = text(tape, "image_preview");
        Cursor cursor = query("images/" + preview);
        assertEquals(preview, text(cursor, "id"));
        assertEquals(64, cursor.getInt(cursor.getColumnIndexOrThrow("width")));
        assertEquals(40, cursor.getInt(cursor.getColumnIndexOrThrow("height")));
        assertEquals("ARGB_8888", text(cursor, "config"));
        // An ARGB_8888 blob holds four bytes per pixel: 64 * 40 * 4 = 10240 bytes.
        assertEquals(64 * 40 * 4, cursor.getBlob(cursor.getColumnIndexOrThrow("data")).length);
        // a string is no image: the failure is logged and answered with null
        assertNull(query("images/" + text(tape, "country")));
    }

    @Test
    public void typesAndReadOnly() {
        String[] paths = {"package", "cassettes", "cassettes/2", "strings/1", "images/1"};
        // The package and the whole cassette list are directory types, while a single cassette,
        // string or image is an item type, all under the provider's authority.
        String[] types = {"dir/vnd.%s.package", "dir/vnd.%s.cassettes", "item/vnd.%s.cassettes", "item/vnd.%s.strings",
                "item/vnd.%s.images"};
        for (int i = 0; i < paths.length; i++) {
            assertEquals("vnd.android.cursor." + String.format(types[i], "com.syterel.casseoplayer.pack.uniques.provider"),
                    resolver.getType(Uri.withAppendedPath(ProviderContract.contentUri, paths[i])));
        }
        Uri unknown = Uri.withAppendedPath(ProviderContract.contentUri, "tapes");
        assertNull(resolver.getType(unknown));
        assertNull(query("tapes"));
        Uri cassettes = Uri.withAppendedPath(ProviderContract.contentUri, "cassettes");
        ContentValues values = new ContentValues();
        values.put("name", "New");
        // The provider is read-only: insert returns null, update and delete report 0 rows, and all
        // 15 cassettes remain.
        assertNull(resolver.insert(cassettes, values));
        assertEquals(0, resolver.update(cassettes, values, null, null));
        assertEquals(0, resolver.delete(cassettes, null, null));
        assertEquals(15, query("cassettes").getCount());
    }
}
