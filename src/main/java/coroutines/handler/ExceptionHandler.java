package coroutines.handler;

import coroutines.context.CoroutineContext;

/**
 * A context element that takes the failures AppUtils.handleCoroutineException is given.
 */
public interface ExceptionHandler extends CoroutineContext.Element {
    void handleException(CoroutineContext context, Throwable exception);

    final class Key implements CoroutineContext.Key<ExceptionHandler> {
        public static final Key key = new Key();
    }
}
