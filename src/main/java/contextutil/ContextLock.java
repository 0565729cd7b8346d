package contextutil;

public final class ContextLock {
    /**
     * Shared lock object.
     */
    public static final Object lock = new Object();
}
