package androidx.fragment.app;

import model.ThemeSettings;

public final class e0_2 {
    /**
     * The saved toast position: 0 top, 1 centre, 2 bottom.
     */
    public static int d(int defaultValue) {
        return ThemeSettings.getInt("toast_position", defaultValue);
    }
}
