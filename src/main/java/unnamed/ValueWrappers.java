package unnamed;

import com.google.common.base.Supplier;
import java.io.Serializable;

public final class ValueWrappers {

  // Returns the supplier itself if it is already wrapped; serializable suppliers get a serializable wrapper.
  public static <T> Supplier<T> wrap(Supplier<T> delegate) {
    // Checking both wrapper types first means a second wrap returns the same object instead of
    // nesting wrappers.
    return delegate instanceof NonSerializableMemoizingSupplier ? delegate : delegate instanceof MemoizingSupplier ? delegate : delegate instanceof Serializable ? new MemoizingSupplier(delegate) : new NonSerializableMemoizingSupplier(delegate);
  }

  public static <T> Supplier<T> wrapObject(T instance) {
    return new InstanceSupplier(instance);
  }
}
