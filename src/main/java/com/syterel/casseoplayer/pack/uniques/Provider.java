/*
 * Read-only content provider. query matches the Uri against five patterns and builds a cursor for
 * one of them: package data, every cassette, one cassette by index, one string resource by id, or
 * an image. getType returns the matching MIME type for each of these codes. Any exception in query
 * is logged and becomes a null cursor.
 */
package com.syterel.casseoplayer.pack.uniques;

import app.util.AppUtils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;

import helpers.ProviderHelpers;

import model.Cassette;

public class Provider extends ContentProvider {
    /**
     * A Uri that fits no pattern gives NO_MATCH, which getType and query answer with null.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Codes 1 to 5 are what getType and query branch on. The "#" patterns accept only a
        // numeric last segment, which query then parses as an int.
        uriMatcher.addURI("com.syterel.casseoplayer.pack.uniques.provider", "package", 1);
        uriMatcher.addURI("com.syterel.casseoplayer.pack.uniques.provider", "cassettes", 2);
        uriMatcher.addURI("com.syterel.casseoplayer.pack.uniques.provider", "cassettes/#", 3);
        uriMatcher.addURI("com.syterel.casseoplayer.pack.uniques.provider", "strings/#", 4);
        uriMatcher.addURI("com.syterel.casseoplayer.pack.uniques.provider", "images/#", 5);
    }

    /**
     * Writes change nothing: delete and update report zero rows, and insert returns null.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        // The two list paths (package and cassettes) get dir types, and the three single-item
        // paths get item types.
        int match = uriMatcher.match(uri);
        if (match == 1) {
            return "vnd.android.cursor.dir/vnd.com.syterel.casseoplayer.pack.uniques.provider.package";
        }
        if (match == 2) {
            return "vnd.android.cursor.dir/vnd.com.syterel.casseoplayer.pack.uniques.provider.cassettes";
        }
        if (match == 3) {
            return "vnd.android.cursor.item/vnd.com.syterel.casseoplayer.pack.uniques.provider.cassettes";
        }
        if (match == 4) {
            return "vnd.android.cursor.item/vnd.com.syterel.casseoplayer.pack.uniques.provider.strings";
        }
        if (match != 5) {
            return null;
        }
        return "vnd.android.cursor.item/vnd.com.syterel.casseoplayer.pack.uniques.provider.images";
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        new ProviderHelpers(new AppUtils());
        // Returning true marks the provider as loaded.
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        uri.toString();
        try {
            // Parse failures, for example "cassettes/99999999999" overflowing int, and other
            // exceptions below all end in the catch, which logs them and returns null.
            int match = uriMatcher.match(uri);
            if (match == 1) {
                return ProviderHelpers.packageCursor(this, ProviderContract.Package.projection);
            } else if (match == 2) {
                // getClass() throws NullPointerException if ProviderHelpers.utils is null, and the
                // catch turns that into a null cursor.
                ProviderHelpers.utils.getClass();
                return ProviderHelpers.cassettesCursor(AppUtils.createTapeList(getContext()), ProviderContract.Cassettes.projection);
            } else if (match == 3) {
                // The index is zero-based into the freshly built tape list.
                int index = Integer.parseInt(uri.getLastPathSegment());
                ProviderHelpers.utils.getClass();
                ArrayList<Cassette> tapes = AppUtils.createTapeList(getContext());
                ArrayList<Cassette> selected = new ArrayList<>();
                // An out-of-range index gives an empty cursor rather than null; with three tapes,
                // cassettes/3 returns no rows.
                if (index >= 0 && index < tapes.size()) {
                    selected.add(tapes.get(index));
                }
                return ProviderHelpers.cassettesCursor(selected, ProviderContract.Cassettes.projection);
            } else if (match == 4) {
                MatrixCursor cursor = new MatrixCursor(ProviderContract.Strings.projection);
                int stringId = Integer.parseInt(uri.getLastPathSegment());
                // This builds one row holding the resource id and its text. An unknown id makes
                // getString throw Resources.NotFoundException, which the catch handles.
                cursor.addRow(new Object[]{stringId, getContext().getResources().getString(stringId)});
                return cursor;
            } else if (match == 5) {
                return ProviderHelpers.imageCursor(this, uri, ProviderContract.Images.projection);
            } else {
                return null;
            }
        } catch (Exception e) {
            AppUtils.logError("Provider", e);
            return null;
        }
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
