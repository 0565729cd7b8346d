package coroutines.handler;

import coroutines.context.CoroutineContext;

public final class ExceptionReporter {
    /**
     * Hands the failure to the current thread's uncaught-exception handler (its own, else its
     * thread group's).
     */
    public static void report(CoroutineContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
