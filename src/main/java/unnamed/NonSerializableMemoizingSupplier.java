/*
 * Caches the first result of a wrapped Supplier. The first get() calls the delegate once under a
 * lock, stores the value, sets initialized and drops the delegate. Later calls return the stored
 * value without locking. toString shows the delegate while it is pending and the cached value
 * afterwards.
 */
package unnamed;

import com.google.common.base.Supplier;
import javax.annotation.CheckForNull;

public final class NonSerializableMemoizingSupplier implements Supplier {
    public volatile boolean initialized;
    @CheckForNull
    public volatile Supplier delegate;
    @CheckForNull
    public Object value;

    public NonSerializableMemoizingSupplier(Supplier delegate) {
        // getClass() throws NullPointerException for a null delegate.
        delegate.getClass();
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized(this) {
                // Re-checked under the lock, so threads that raced past the first check do not
                // call the delegate again.
                if (!this.initialized) {
                    Supplier supplier = this.delegate;
                    supplier.getClass();
                    this.value = supplier.get();
                    // value is written before this volatile write, so a thread that sees
                    // initialized as true also sees the value.
                    this.initialized = true;
                    this.delegate = null;
                    return this.value;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        // delegate is null only after initialization.
        Object supplier = this.delegate;
        if (supplier == null) {
            supplier = "<supplier that returned " + this.value + ">";
        }
        return new StringBuilder("Suppliers.memoize(").append(supplier).append(")").toString();
    }
}
