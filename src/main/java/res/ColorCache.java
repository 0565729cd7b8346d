/*
 * Caches colour state lists in two levels. The first level is keyed by the identity of a Resources
 * and Theme pair and the second by resource id. Writes go through addToCache under lock. Each
 * entry keeps a copy of the configuration and the theme's hash from the time it was added.
 */
package res;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * The colour state lists inflated by AppUtils.getColorStateListCompat, per Resources and Theme,
 * then per resource id.
 */
public final class ColorCache {
    public static final Object lock = new Object();
    /**
     * WeakHashMap holds its Key objects weakly, so a row lives only while some code still holds
     * the very Key instance stored. An equal Key built later does not keep the row alive.
     */
    public static final WeakHashMap<Key, SparseArray<Entry>> cache = new WeakHashMap<>();
    /**
     * One TypedValue per thread.
     */
    public static final ThreadLocal<TypedValue> tlsValue = new ThreadLocal<>();

    public static final class Key {
        final Resources resources;
        final Resources.Theme theme;

        public Key(Resources resources, Resources.Theme theme) {
            this.resources = resources;
            this.theme = theme;
        }

        @Override
        public boolean equals(Object o) {
            // Compares by reference: two Keys match only for the same Resources and the same Theme
            // objects.
            return o instanceof Key && ((Key) o).resources == this.resources && ((Key) o).theme == this.theme;
        }

        @Override
        public int hashCode() {
            // Identity hashes keep hashCode consistent with the reference equality above.
            return 31 * System.identityHashCode(this.resources) + System.identityHashCode(this.theme);
        }
    }

    public static final class Entry {
        public final ColorStateList colorStateList;
        /**
         * A copy of the configuration the list was inflated under.
         */
        public final Configuration configuration;
        /**
         * The theme's hash, 0 for no theme.
         */
        public final int themeHash;

        Entry(ColorStateList colorStateList, Configuration configuration, Resources.Theme theme) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
            this.themeHash = theme == null ? 0 : theme.hashCode();
        }
    }

    public static void addToCache(Key key, int id, ColorStateList colorStateList, Resources.Theme theme) {
        // The lock makes the lookup, the creation of a missing row and the insert one step.
        synchronized (lock) {
            SparseArray<Entry> entries = cache.get(key);
            if (entries == null) {
                entries = new SparseArray<>();
                cache.put(key, entries);
            }
            // SparseArray.append replaces an existing id the same way put does. The configuration
            // is copied, so later changes to the Resources do not alter what the entry recorded.
            entries.append(id, new Entry(colorStateList, new Configuration(key.resources.getConfiguration()), theme));
        }
    }

    public static final class FrameworkLoader {
        /**
         * The framework's own list for the id, resolved against the theme.
         */
        public static ColorStateList load(Resources resources, int id, Resources.Theme theme) {
            return resources.getColorStateList(id, theme);
        }
    }
}
