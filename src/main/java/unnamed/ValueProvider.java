package unnamed;

/**
 * Adds a direct getter for the current value to ValueSource.
 */
public interface ValueProvider<T> extends ValueSource<T> {

    T getValue();
}
