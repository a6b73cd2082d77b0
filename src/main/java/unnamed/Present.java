package unnamed;

import javax.annotation.CheckForNull;

/**
 * Implementation of an {@link Optional} containing a reference.
 */
public final class Present extends Optional {
  /**
   * Must be non-null, because equals and hashCode dereference it without a check.
   */
  private final Object reference;
  public Present(Object reference) {
    this.reference = reference;
  }

  @Override public final boolean isPresent() {
    return true;
  }

  @Override
  public final Object get() {
    return reference;
  }


  /**
   * Two Present instances are equal when their references are equal by equals(), not by identity.
   */
  @Override public final boolean equals(@CheckForNull Object object) {
    if (object instanceof Present) {
      Present other = (Present) object;
      return this.reference.equals(other.reference);
    }
    return false;
  }

  /**
   * A fixed offset plus the reference hash keeps hashCode consistent with equals.
   */
  @Override public final int hashCode() {
    return 0x598df91c + reference.hashCode();
  }

  @Override public final String toString() {
    return "Optional.of(" + reference + ")";
  }
}
