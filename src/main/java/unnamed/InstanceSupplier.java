/*
 * Supplier that always returns the single object it was built with. Equality and hash follow that
 * object, and the object may be null.
 */
package unnamed;

import com.google.common.base.Supplier;
import java.io.Serializable;
import java.util.Arrays;

import javax.annotation.CheckForNull;

public final class InstanceSupplier implements Supplier, Serializable {
    public final Object instance;

    public InstanceSupplier(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        return this.instance;
    }

    @Override
    public boolean equals(@CheckForNull Object obj) {
        if (obj instanceof InstanceSupplier) {
            InstanceSupplier that = (InstanceSupplier)obj;
            // Checking identity first covers two null instances, which count as equal.
            return this.instance == that.instance || (this.instance != null && this.instance.equals(that.instance));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // This is the hash of a one-element array: 31 plus the instance's hash. A null instance
        // therefore hashes to 31.
        return Arrays.hashCode(new Object[]{this.instance});
    }

    @Override
    public String toString() {
        String value = String.valueOf(this.instance);
        return (new StringBuilder(23 + value.length())).append("Suppliers.ofInstance(").append(value).append(")").toString();
    }
}
