/*
 * Holds the provider's base content Uri and, for each path, the column projection that
 * Provider.query hands to its cursor builders. Each nested class takes its projection from a key
 * array in AppUtils and implements BaseColumns.
 */
package com.syterel.casseoplayer.pack.uniques;

import android.net.Uri;
import android.provider.BaseColumns;

import app.util.AppUtils;

public final class ProviderContract {
    /**
     * This authority must equal the one registered in Provider's UriMatcher, or Uris built from it
     * match no code.
     */
    public static final Uri contentUri = Uri.parse("content://com.syterel.casseoplayer.pack.uniques.provider");

    public static final class Images implements BaseColumns {
        public static final String[] projection;

        static {
            Uri.withAppendedPath(contentUri, "images");
            // The AppUtils array is assigned directly, so this projection and the AppUtils field
            // are the same array object.
            projection = AppUtils.ID_DATA_CONFIG_KEYS;
        }
    }

    public static final class Strings implements BaseColumns {
        public static final String[] projection;

        static {
            Uri.withAppendedPath(contentUri, "strings");
            projection = AppUtils.ID_DATA_KEYS;
        }
    }

    public static final class Cassettes implements BaseColumns {
        public static final String[] projection;

        static {
            Uri.withAppendedPath(contentUri, "cassettes");
            projection = AppUtils.TAPE_KEYS;
        }
    }

    public static final class Package implements BaseColumns {
        public static final String[] projection;

        static {
            Uri.withAppendedPath(contentUri, "package");
            projection = AppUtils.PROTOCOL_KEYS;
        }
    }
}
