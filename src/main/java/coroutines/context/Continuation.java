package coroutines.context;

/**
 * A continuation, as AppUtils.safeToString takes it; its caller hands one in.
 */
public interface Continuation<T> {
}
