/*
 * Wraps one WrappedValue fixed at construction; the constructor rejects null through
 * Preconditions.checkNotNull, so getValue never returns null.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import androidx.annotation.NonNull;

/**
 * Holds a non-null {@link WrappedValue}.
 */
public final class ValueWrapper {
  private final WrappedValue value;

  public ValueWrapper(@NonNull WrappedValue value) {
    this.value = Preconditions.checkNotNull(value);
  }

  @NonNull
  public final WrappedValue getValue() {
    return value;
  }
}
