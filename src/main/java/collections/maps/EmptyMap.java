package collections.maps;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * Shared read-only map with no entries. AbstractMap makes it equal to every empty map, with hash 0
 * and text "{}", and makes every write throw UnsupportedOperationException.
 */
public final class EmptyMap extends AbstractMap<Object, Object> implements Serializable {
    public static final EmptyMap instance = new EmptyMap();

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        return Collections.emptySet();
    }
}
