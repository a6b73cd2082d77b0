/*
 * Immutable value built through an AutoValue builder. It holds a request's URL, an optional code,
 * a source, a timestamp, a duration and a map of string parameters. The builder's put methods
 * store numbers in the map as decimal strings, and getInt and getLong parse them back.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@AutoValue
public abstract class ParameterSet {
  public static Builder builder() {
    // The builder starts with a fresh empty HashMap, so putString and the other put methods have a
    // map to write into.
    return new AutoValue_ParameterSet.Builder().setParams(new HashMap<>());
  }

  public final String getString(String key) {
    String value = getParams().get(key);
    // A missing key reads as the empty string instead of null.
    return value == null ? "" : value;
  }

  public abstract Map<String, String> getParams();

  @Nullable
  public abstract Integer getCode();

  public abstract Source getSource();

  public abstract long getTimestamp();

  public final int getInt(String key) {
    String value = getParams().get(key);
    // A missing key gives 0, and a stored value that is not a decimal int makes Integer.valueOf
    // throw NumberFormatException. For example, putInt("n", 5) stores "5", which reads back as 5.
    return value == null ? 0 : Integer.valueOf(value);
  }

  public final long getLong(String key) {
    String value = getParams().get(key);
    return value == null ? 0 : Long.valueOf(value);
  }

  public final Map<String, String> getAllUnmodifiable() {
    // Returns a read-only view. Writes through it throw, but later changes to the backing map
    // still show.
    return Collections.unmodifiableMap(getParams());
  }

  public abstract String getUrl();

  public abstract long getDurationMillis();

  public Builder toBuilder() {
    // The new builder gets its own copy of the parameter map, so puts on it leave this instance's
    // map unchanged.
    return new AutoValue_ParameterSet.Builder()
            .setUrl(getUrl())
            .setCode(getCode())
            .setSource(getSource())
            .setTimestamp(getTimestamp())
            .setDurationMillis(getDurationMillis())
            .setParams(new HashMap<>(getParams()));
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setUrl(String value);

    public abstract Builder setCode(Integer value);

    public abstract Builder setSource(Source value);

    public abstract Builder setTimestamp(long timestamp);

    public abstract Builder setDurationMillis(long durationMillis);

    public abstract Builder setParams(Map<String, String> params);

    public abstract Map<String, String> getParams();

    public final Builder putString(String name, String value) {
      // A put overwrites any earlier value stored under the same name.
      getParams().put(name, value);
      return this;
    }

    public final Builder putInt(String name, int value) {
      getParams().put(name, String.valueOf(value));
      return this;
    }

    public final Builder putLong(String name, long value) {
      getParams().put(name, String.valueOf(value));
      return this;
    }

    public abstract ParameterSet build();
  }
}
