package androidx.lifecycle;

import coroutines.context.CombinedContext;
import coroutines.context.CoroutineContext;
import coroutines.context.EmptyCoroutineContext;

import kotlin.jvm.functions.Function2;

public final class Lambdas {
    /**
     * Adds one element to an accumulated context: any element under the same key is dropped
     * first, so the newer one wins. With nothing left, the element alone is the result.
     */
    public static final Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> combineContexts = (acc, element) -> {
        CoroutineContext removed = acc.minusKey(element.getKey());
        if (removed == EmptyCoroutineContext.instance) {
            return element;
        }
        return new CombinedContext(removed, element);
    };
}
