/*
 * Base for a context element that is also a context holding only itself, identified by the key
 * given at construction. fold applies the operation once to this element. get returns the element
 * only for its own key, and minusKey yields the empty context for that key. plus folds another
 * context onto this element with Lambdas.combineContexts.
 */
package coroutines.context;

import androidx.lifecycle.Lambdas;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractCoroutineContextElement implements CoroutineContext.Element {
    private final CoroutineContext.Key<?> key;

    public AbstractCoroutineContextElement(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return operation.invoke(initial, this);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        // Keys are compared with equals, so a different key instance that is equal still finds
        // this element.
        return (E) CoroutineContext.Element.ElementOps.getElementByKey(this, key);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.ElementOps.removeKey(this, key);
    }

    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Adding the empty context returns this element unchanged and skips the fold.
        if (context != EmptyCoroutineContext.instance) {
            return context.fold(this, Lambdas.combineContexts);
        }
        return this;
    }
}
