/*
 * Contract for a context of keyed elements: fold walks them, get looks one up by key, and minusKey
 * drops one. An Element is a context of one. ElementOps holds the single-element lookup and
 * removal that AbstractCoroutineContextElement delegates to.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public interface CoroutineContext {
    <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation);

    <E extends Element> E get(Key<E> key);

    CoroutineContext minusKey(Key<?> key);

    public interface Element extends CoroutineContext {
        @Override
        <E extends Element> E get(Key<E> key);

        Key<?> getKey();

        public final class ElementOps {
            public static <E extends Element> E getElementByKey(Element element, Key<E> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // Keys are compared with a null-safe equals. On a match the element itself is
                // returned, cast to E; otherwise the result is null.
                if (!Intrinsics.areEqual(element.getKey(), key)) {
                    return null;
                }
                return (E) element;
            }

            public static CoroutineContext removeKey(Element element, Key<?> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // Removing the element's own key leaves the empty context; any other key leaves
                // the element as it is.
                if (Intrinsics.areEqual(element.getKey(), key)) {
                    return EmptyCoroutineContext.instance;
                }
                return element;
            }
        }
    }

    public interface Key<E extends Element> {
    }
}
