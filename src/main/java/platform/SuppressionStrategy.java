package platform;

public class SuppressionStrategy {
    public static final SuppressionStrategy strategy = new SuppressionStrategy();

    /**
     * Adds exception to cause's suppressed exceptions.
     */
    public void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
