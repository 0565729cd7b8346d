package model;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The saved settings, ints in the app's default SharedPreferences.
 */
public final class ThemeSettings {
    /**
     * The application context, handed over by BaseShowcaseActivity.onCreate before any read.
     */
    public static Context context;

    /**
     * The saved theme; 1 is dark.
     */
    public static int getTheme(int defaultValue) {
        return getInt("theme", defaultValue);
    }

    /**
     * The saved toast position: 0 top, 1 centre, 2 bottom.
     */
    public static int getToastPosition(int defaultValue) {
        return getInt("toast_position", defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }
}
