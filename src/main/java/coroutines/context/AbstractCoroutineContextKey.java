/*
 * A key tied to a base key and a cast function, for elements whose type E extends the base type B.
 * Keys built on other keys of this class resolve to one shared root key.
 */
package coroutines.context;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractCoroutineContextKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    public final Function1<CoroutineContext.Element, E> factory;
    public final CoroutineContext.Key<?> topKey;

    public AbstractCoroutineContextKey(CoroutineContext.Key<B> baseKey, Function1<? super CoroutineContext.Element, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        this.factory = (Function1<CoroutineContext.Element, E>) (Function1) safeCast;
        // If the base key is itself one of these, its topKey is reused, so every key in a chain
        // shares the root base key.
        this.topKey = baseKey instanceof AbstractCoroutineContextKey ? ((AbstractCoroutineContextKey) baseKey).topKey : baseKey;
    }

    public final E tryCast(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // The result is whatever the safeCast function returns for the element; no other check is
        // made here.
        return this.factory.invoke(element);
    }
}
