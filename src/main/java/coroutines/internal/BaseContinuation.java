package coroutines.internal;

import coroutines.context.Continuation;

/**
 * The base of the project's continuations, whose toString AppUtils.safeToString trusts.
 */
public abstract class BaseContinuation<T> implements Continuation<T> {
}
