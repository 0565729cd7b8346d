/*
 * Turns a list of Pair objects into a Map, choosing the form by size. An empty list gives the
 * shared EmptyMap instance. One pair gives an immutable single-entry map. Two or more pairs go
 * into an insertion-ordered LinkedHashMap that putAllPairs fills.
 */
package collections.maps;

import app.util.AppUtils;
import app.util.Pair;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapsKt extends AppUtils {
    public static final Map toMap(ArrayList arrayList) {
        Map map;
        int size = arrayList.size();
        if (size == 0) {
            map = EmptyMap.instance;
        } else if (size != 1) {
            LinkedHashMap linkedHashMap = new LinkedHashMap(AppUtils.growCapacity(arrayList.size()));
            putAllPairs(arrayList, linkedHashMap);
            map = linkedHashMap;
        } else {
            // Every element must be a Pair, or the cast throws ClassCastException.
            Pair pair = (Pair) arrayList.get(0);
            Intrinsics.checkNotNullParameter(pair, "pair");
            map = Collections.singletonMap(pair.first, pair.second);
            Intrinsics.checkNotNullExpressionValue(map, "singletonMap(pair.first, pair.second)");
        }
        return map;
    }

    /**
     * When two pairs share the same first value, the later second value wins, and the key keeps
     * its first insertion position.
     */
    public static final void putAllPairs(ArrayList arrayList, LinkedHashMap linkedHashMap) {
        Iterator it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            Pair pair = (Pair) it.next();
            linkedHashMap.put(pair.first, pair.second);
        }
    }
}
