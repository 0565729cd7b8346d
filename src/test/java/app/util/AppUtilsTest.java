/*
 * Checks a set of static helpers by their results alone: building maps from pairs, copying
 * collections into arrays when the reported size and the iterated elements disagree, taking the
 * first map entry, growing capacities, range-limited binary searches, parsing bounded system
 * properties, small identity and precondition helpers, and sRGB conversion. Each test calls the
 * helpers directly and compares them with literal expectations. The only shared state is the JVM
 * system properties, which systemProperties sets and then clears itself.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import collections.maps.EmptyMap;
import collections.maps.MapsKt;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.ClassReference;

import org.junit.Test;

public class AppUtilsTest {
    /** Reports one size and yields other elements, as a collection changed while it is copied. */
    private static AbstractCollection<Object> changing(int reported, Object... elements) {
        return new AbstractCollection<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return Arrays.asList(elements).iterator();
            }

            @Override
            public int size() {
                // The size is fixed when the collection is made and never follows the elements, so
                // changing(2, 1, 2, 3, 4, 5) claims two elements but iterates five.
                return reported;
            }
        };
    }

    /**
     * Reads the arguments as alternating String keys and Integer values. An odd count fails at
     * keysAndValues[i + 1] with ArrayIndexOutOfBoundsException, and a wrong type fails with
     * ClassCastException.
     */
    private static ArrayList<Pair<String, Integer>> pairs(Object... keysAndValues) {
        ArrayList<Pair<String, Integer>> list = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            list.add(new Pair<>((String) keysAndValues[i], (Integer) keysAndValues[i + 1]));
        }
        return list;
    }

    @Test
    public void toMapByNumberOfPairs() {
        // The raw Map type lets put be called with any arguments, so immutability is checked at
        // run time rather than by the compiler.
        Map empty = MapsKt.toMap(pairs());
        // Zero pairs must give the shared EmptyMap singleton, which still has to equal an ordinary
        // empty map, hash to 0 and print as "{}".
        assertSame(EmptyMap.instance, empty);
        assertEquals(new HashMap<>(), empty);
        assertEquals(0, empty.hashCode());
        assertEquals("{}", empty.toString());
        assertThrows(UnsupportedOperationException.class, () -> empty.put("a", 1));

        Map one = MapsKt.toMap(pairs("a", 1));
        assertEquals(Map.of("a", 1), one);
        assertThrows(UnsupportedOperationException.class, () -> one.put("b", 2));

        // The duplicate key "b" keeps the position of its first occurrence, so iteration order is
        // b, a, while its later value 3 replaces 1.
        Map several = MapsKt.toMap(pairs("b", 1, "a", 2, "b", 3));
        assertEquals(List.of("b", "a"), new ArrayList<>(several.keySet()));
        assertEquals(3, several.get("b"));
    }

    @Test
    public void arraysOfChangingCollections() {
        // An empty collection returns the shared constant, not a fresh zero-length array.
        assertSame(AppUtils.EMPTY_OBJECT_ARRAY, AppUtils.toObjectArray(new ArrayList<>()));
        // The result follows the iteration, not size(): a claimed size of 2 still yields all five
        // elements, and a claimed 3 with one element yields a one-element array.
        assertArrayEquals(new Object[]{1, 2, 3, 4, 5}, AppUtils.toObjectArray(changing(2, 1, 2, 3, 4, 5)));
        assertArrayEquals(new Object[]{1}, AppUtils.toObjectArray(changing(3, 1)));

        // The array has room for both elements, so it is filled in place and returned. The slot
        // right after the last element becomes null, and the slot after that keeps its "x".
        Object[] roomy = {"x", "x", "x", "x"};
        assertSame(roomy, AppUtils.toTypedArray(changing(2, "a", "b"), roomy));
        assertArrayEquals(new Object[]{"a", "b", null, "x"}, roomy);
        // A String[1] cannot hold three elements, so a new array is made with the same String[]
        // component type.
        Object[] grown = AppUtils.toTypedArray(changing(1, "a", "b", "c"), new String[1]);
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new Object[]{"a", "b", "c"}, grown);
        // A zero-length target with one real element gives an array of exactly one element,
        // whatever size() claims.
        assertArrayEquals(new Object[]{"a"}, AppUtils.toTypedArray(changing(3, "a"), new String[0]));
        assertArrayEquals(new Object[]{null}, AppUtils.toTypedArray(changing(0), new Object[]{"x"}));
    }

    @Test
    public void firstEntryAndCapacity() {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        assertThrows(NoSuchElementException.class, () -> AppUtils.firstEntryAsMap(map));
        map.put("b", 1);
        map.put("a", 2);
        assertEquals(Map.of("b", 1), AppUtils.firstEntryAsMap(map));

        // Expected growth: 2 gives 3, 12 gives 17, 1 << 30 is capped at Integer.MAX_VALUE instead
        // of overflowing, and -5 comes back unchanged.
        assertEquals(3, AppUtils.growCapacity(2));
        assertEquals(17, AppUtils.growCapacity(12));
        assertEquals(Integer.MAX_VALUE, AppUtils.growCapacity(1 << 30));
        assertEquals(-5, AppUtils.growCapacity(-5));
    }

    @Test
    public void binarySearches() {
        // The first int argument is an exclusive end. A miss returns -(insertion point) - 1: key 4
        // in {1, 3, 5, 7} inserts at 2, giving -3. With end 2 only {1, 3} is searched, so 7 also
        // gives -3, and end 0 gives -1.
        int[] ints = {1, 3, 5, 7};
        assertEquals(2, AppUtils.binarySearchInts(4, 5, ints));
        assertEquals(-3, AppUtils.binarySearchInts(4, 4, ints));
        assertEquals(-3, AppUtils.binarySearchInts(2, 7, ints));
        assertEquals(-1, AppUtils.binarySearchInts(0, 1, ints));
        long[] longs = {1, 3, 5, 7};
        // Here the array comes first and the end second: 8 falls past all four elements, giving
        // -(4) - 1 = -5.
        assertEquals(3, AppUtils.binarySearchLongs(longs, 4, 7));
        assertEquals(-5, AppUtils.binarySearchLongs(longs, 4, 8));
        assertEquals(-1, AppUtils.binarySearchLongs(longs, 0, 1));
    }

    @Test
    public void systemProperties() {
        String key = "apputils.test.value";
        // Clears the property first so a value left over from an earlier run cannot leak in. The
        // unset default 7 is returned even though it lies outside 100..200, so the default is not
        // range-checked.
        System.clearProperty(key);
        assertEquals(7, AppUtils.getSystemLongProperty(key, 7, 100, 200));
        System.setProperty(key, "-9223372036854775808");
        assertEquals(Long.MIN_VALUE, AppUtils.getSystemLongProperty(key, 7, Long.MIN_VALUE, 0));
        // Each value must fail with IllegalStateException: 150 is above the maximum 100, "+" has
        // no digits, "12a" has a trailing non-digit, and 9223372036854775808 is one past
        // Long.MAX_VALUE. The value itself is the assertion message, so it names the failing case.
        for (String bad : new String[]{"150", "+", "12a", "9223372036854775808"}) {
            System.setProperty(key, bad);
            assertThrows(bad, IllegalStateException.class, () -> AppUtils.getSystemLongProperty(key, 7, 0, 100));
        }
        // The same text "0" passes when the fifth argument is 0 but fails when it is 4.
        System.setProperty(key, "0");
        assertEquals(0, AppUtils.getSystemIntProperty(key, 7, 0, 10, 0));
        assertThrows(IllegalStateException.class, () -> AppUtils.getSystemIntProperty(key, 7, 0, 10, 4));
        System.setProperty(key, "+1000");
        assertEquals(1000, AppUtils.getSystemIntProperty(key, 7, 0, 10, 8));
        // Removes the property so later tests start without it.
        System.clearProperty(key);
    }

    @Test
    public void smallHelpers() {
        // Primitive class references, void included, map to their wrapper classes; a reference
        // type comes back as itself.
        assertSame(Integer.class, AppUtils.toWrapperClass(new ClassReference(int.class)));
        assertSame(Void.class, AppUtils.toWrapperClass(new ClassReference(void.class)));
        assertSame(String.class, AppUtils.toWrapperClass(new ClassReference(String.class)));

        StringBuilder text = new StringBuilder();
        AppUtils.appendObjectIdentity(null, text);
        assertEquals("null", text.toString());
        Object named = new Object();
        Object anonymous = new Object() {
        };
        text.setLength(0);
        AppUtils.appendObjectIdentity(named, text);
        // The expected text is the simple class name, "{", and the identity hash in hex, with no
        // closing brace.
        assertEquals("Object{" + Integer.toHexString(System.identityHashCode(named)), text.toString());
        text.setLength(0);
        AppUtils.appendObjectIdentity(anonymous, text);
        // For an anonymous class, the expectation drops the nine characters of "app.util." from
        // the binary name and keeps the rest, including its $ suffix.
        assertEquals(anonymous.getClass().getName().substring(9) + "{" + Integer.toHexString(System.identityHashCode(anonymous)), text.toString());

        AppUtils.requireCondition(true, "unused");
        // Both precondition helpers must carry the given message unchanged in their exception.
        assertEquals("no", assertThrows(IllegalArgumentException.class, () -> AppUtils.requireCondition(false, "no")).getMessage());
        assertEquals("none", assertThrows(NullPointerException.class, () -> AppUtils.requireNonNullWithMessage(null, "none")).getMessage());
    }

    @Test
    public void colourMath() {
        // 8-bit channels map to linear percentages. 10 falls in the sRGB linear segment
        // (10/255/12.92, about 0.30), while 128 uses the power curve (about 21.59).
        assertEquals(100f, AppUtils.srgbToLinear(255), 0.01f);
        assertEquals(21.59f, AppUtils.srgbToLinear(128), 0.01f);
        assertEquals(0.30f, AppUtils.srgbToLinear(10), 0.01f);
        assertEquals(18.42f, AppUtils.defaultLightness(), 0.01f);
    }
}
