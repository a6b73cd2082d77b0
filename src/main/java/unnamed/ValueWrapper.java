package unnamed;

import androidx.annotation.NonNull;

/**
 * Holds a non-null {@link WrappedValue}.
 */
public final class ValueWrapper {
  private final WrappedValue value;

  public ValueWrapper(@NonNull WrappedValue value) {
    // Null fails here, so getValue never returns null.
    this.value = Preconditions2.checkNotNull(value);
  }

  @NonNull
  public final WrappedValue getValue() {
    return value;
  }
}
