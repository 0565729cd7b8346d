package coroutines.internal;

public final class SystemProps {
    /**
     * The number of processors the JVM reports, read once at class load.
     */
    public static final int availableProcessors = Runtime.getRuntime().availableProcessors();
}
