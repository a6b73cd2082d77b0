package unnamed;

import kotlinx.coroutines.flow.Flow;
/**
 * Adds a direct getter for the current value to SharedFlow.
 */
public interface ValueProvider<T> extends Flow<T> {

    T getValue();
}
