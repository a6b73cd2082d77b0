/*
 * Immutable value holding a name and start and end numbers. AutoValue generates the implementation
 * with equals, hashCode and toString. Instances come only from the builder, whose build fails if
 * any property was left unset.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class NamedTimeRange {
  @NonNull public static Builder builder() {
    return new AutoValue_NamedTimeRange.Builder();
  }

  @NonNull public abstract String getName();

  @NonNull public abstract long getStart();

  @NonNull public abstract long getEnd();

  @AutoValue.Builder
  public abstract static class Builder {
    @NonNull public abstract Builder setName(@NonNull String name);

    @NonNull public abstract Builder setStart(long start);

    @NonNull public abstract Builder setEnd(long end);

    @NonNull public abstract NamedTimeRange build();
  }
}
