/*
 * Builds the MatrixCursors a content provider answers with. There are three kinds: one row
 * describing the pack, one row per tape, and one row holding a drawable's raw pixels. The package
 * and image cursors fill their rows by position, so the caller's projection must list their
 * columns in the order given. The tape cursor fills its cells by column name, so any subset of the
 * tape column names works.
 */
package helpers;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import app.util.AppUtils;

import com.syterel.casseoplayer.pack.uniques.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import model.Cassette;

/**
 * Builds the cursors that Provider answers with.
 */
public final class ProviderHelpers {
    public static final int PROTOCOL_VERSION = 1;
    /**
     * This pack's id, the same in the package row and in the showcase's launchMainApp calls.
     */
    public static final int PACK_ID = 1;
    /**
     * A static field: each new ProviderHelpers replaces the value for every user of the class.
     */
    public static AppUtils utils;

    public ProviderHelpers(AppUtils appUtils) {
        utils = appUtils;
    }

    public static Cursor packageCursor(ContentProvider provider, String[] projection) throws PackageManager.NameNotFoundException {
        Context context = provider.getContext();
        // Reads this pack's own package, so NameNotFoundException is only declared, not expected.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        MatrixCursor cursor = new MatrixCursor(projection);
        // Positional row of six values: protocol version, pack id, package name, version name,
        // version code and app name. MatrixCursor.addRow throws IllegalArgumentException when the
        // projection has a different column count.
        cursor.addRow(new Object[]{PROTOCOL_VERSION, PACK_ID, info.packageName, info.versionName, info.versionCode,
                context.getString(R.string.app_name)});
        return cursor;
    }

    /**
     * One row a tape, each column under its name; columns the tapes never set stay null.
     */
    public static Cursor cassettesCursor(ArrayList<Cassette> tapes, String[] projection) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Cassette tape : tapes) {
            // RowBuilder.add skips a name the projection lacks. Both reel columns take the same
            // imageReel id.
            cursor.newRow()
                    .add("id", tape.id)
                    .add("name", tape.name)
                    .add("year", tape.year)
                    .add("country", tape.country)
                    .add("tape_type", tape.tapeType)
                    .add("style", tape.style)
                    .add("image_preview", tape.imagePreview)
                    .add("image_foreground", tape.imageForeground)
                    .add("image_background", tape.imageBackground)
                    .add("image_background_pos", flatten(tape.imageBackgroundPos))
                    .add("image_label_pos", flatten(tape.imageLabelPos))
                    .add("image_reel_l", tape.imageReel)
                    .add("image_reel_r", tape.imageReel)
                    .add("image_reel_size", tape.imageReelSize);
        }
        return cursor;
    }

    /**
     * An unset Rect gives a null cell instead of throwing.
     */
    private static String flatten(Rect rect) {
        return rect == null ? null : rect.flattenToString();
    }

    /**
     * The uri's last segment is a drawable id; its row holds the decoded bitmap's pixels.
     */
    public static Cursor imageCursor(ContentProvider provider, Uri uri, String[] projection) {
        // The last path segment must be a decimal drawable id, or parseInt throws
        // NumberFormatException.
        int id = Integer.parseInt(uri.getLastPathSegment());
        Bitmap bitmap = BitmapFactory.decodeResource(provider.getContext().getResources(), id);
        // Sized to the bitmap's byte count. For example, a 32 by 32 ARGB_8888 bitmap gives 4096
        // bytes. The pixels are copied in the bitmap's own format, which is why the config name,
        // width and height travel with them.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        MatrixCursor cursor = new MatrixCursor(projection);
        // Positional row of five values: id, pixels, config name, width and height.
        cursor.addRow(new Object[]{id, buffer.array(), bitmap.getConfig().name(), bitmap.getWidth(), bitmap.getHeight()});
        return cursor;
    }
}
