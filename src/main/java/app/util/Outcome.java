package app.util;

/**
 * A result that is either a plain value or a Failure wrapping what was thrown.
 */
public final class Outcome {
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /**
     * The wrapped Throwable for a Failure; null for any other value.
     */
    public static Throwable exceptionOrNull(Object value) {
        return value instanceof Failure ? ((Failure) value).exception : null;
    }
}
