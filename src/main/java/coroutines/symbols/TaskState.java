package coroutines.symbols;

/**
 * A named marker state. Markers are compared by identity; the name is only for reading.
 */
public final class TaskState {
    public final int kind;
    public final String symbol;

    public TaskState(int kind, String symbol) {
        this.kind = kind;
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return this.symbol;
    }
}
