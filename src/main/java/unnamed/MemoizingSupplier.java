package unnamed;

import com.google.common.base.Supplier;
import java.io.Serializable;
import java.util.Objects;

import javax.annotation.CheckForNull;

/**
 * Supplier that caches the first result of its delegate.
 */
public final class MemoizingSupplier implements Supplier, Serializable {
    public final Supplier delegate;
    /**
     * Transient, so a deserialized instance starts uninitialized and calls the delegate again.
     */
    public transient volatile boolean initialized;
    // "value" does not need to be volatile; visibility piggy-backs
    // on volatile read of "initialized".
    @CheckForNull
    public transient Object value;

    public MemoizingSupplier(Supplier delegate) {
        Objects.requireNonNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        // The unlocked first check skips the lock once initialized; the second check stops two
        // racing threads from both calling the delegate.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // If the delegate throws, initialized stays false and the next call retries.
                    Object t = delegate.get();
                    value = t;
                    // Set after value, so the volatile write publishes value to readers that see
                    // true.
                    initialized = true;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        return "Suppliers.memoize("
                + (initialized ? "<supplier that returned " + value + ">" : delegate)
                + ")";
    }
}
