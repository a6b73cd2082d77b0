/*
 * A protobuf-lite message with an int version (field 1) and a bytes key value (field 3). Outside
 * code cannot change a message: values are set through Builder, which copies its instance on write
 * and then calls the static setVersionOn and setKeyValueOn helpers. parseFrom decodes bytes using
 * the shared DEFAULT_INSTANCE as the prototype. The runtime calls dynamicMethod to get new
 * instances, builders, field info and the lazily created parser.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
public final class VersionedKeyValue extends
    GeneratedMessageLite<VersionedKeyValue, VersionedKeyValue.Builder> implements
    MessageLiteOrBuilder {
  public static final int VERSION_FIELD_NUMBER = 1;
  /**
   * Stays 0 when the field is absent.
   */
  private int version_;
  /**
   * @return The version.
   */
  public int getVersion() {
    return version_;
  }
  /**
   * @param value The version to set.
   */
  private void setVersion(int value) {
    
    version_ = value;
  }
  public static final int KEY_VALUE_FIELD_NUMBER = 3;
  /**
   * Starts as ByteString.EMPTY, so getKeyValue never returns null.
   */
  private ByteString keyValue_ = ByteString.EMPTY;
  /**
   * @return The keyValue.
   */
  public ByteString getKeyValue() {
    return keyValue_;
  }
  /**
   * @param value The keyValue to set.
   */
  private void setKeyValue(ByteString value) {
    // getClass() throws NullPointerException for a null value before the field is assigned, which
    // keeps keyValue_ non-null.
    value.getClass();
  
    keyValue_ = value;
  }

  public static VersionedKeyValue parseFrom(
          ByteString data, ExtensionRegistryLite registry)
          throws InvalidProtocolBufferException {
    // Malformed or truncated input throws InvalidProtocolBufferException instead of returning a
    // partial message.
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
  }

  public static VersionedKeyValue.Builder newBuilder() {
    return (VersionedKeyValue.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new VersionedKeyValue();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
        // These strings must match the private field names exactly, because the runtime uses them
        // to bind to version_ and keyValue_ by name.
        Object[] objects = new Object[] {
          "version_",
          "keyValue_",
        };
        String info = "";
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER: concurrent first callers create a single
        // parser and all see the same one.
        Parser<VersionedKeyValue> parser = PARSER;
        if (parser == null) {
          synchronized (VersionedKeyValue.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<VersionedKeyValue>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        // Always reports the message as initialized, so the set request below has nothing to
        // store.
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    // Any MethodToInvoke value without a case above ends up here.
    throw new UnsupportedOperationException();
  }


  private static final VersionedKeyValue DEFAULT_INSTANCE;
  static {
    // Runs when the class loads, so DEFAULT_INSTANCE is registered before parseFrom, newBuilder or
    // getDefaultInstance can use it.
    VersionedKeyValue defaultInstance = new VersionedKeyValue();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(VersionedKeyValue.class, defaultInstance);
  }

  public static VersionedKeyValue getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<VersionedKeyValue> PARSER;

  public static final class Builder extends
      GeneratedMessageLite.Builder<VersionedKeyValue, Builder> implements
      MessageLiteOrBuilder {
    public Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * @param value The keyValue to set.
     */
    public Builder setKeyValue(ByteString value) {
      // copyOnWrite gives the builder its own copy before mutating, so messages already built from
      // it stay unchanged.
      copyOnWrite();
      setKeyValueOn(instance, value);
      return this;
    }

    /**
     * @param value The version to set.
     */
    public Builder setVersion(int value) {
      copyOnWrite();
      setVersionOn(instance, value);
      return this;
    }
  }


  /**
   * Mutates the given message in place; unlike the Builder methods, it makes no copy first.
   */
  public static void setKeyValueOn(VersionedKeyValue message, ByteString value) {
    message.setKeyValue(value);
  }


  public static void setVersionOn(VersionedKeyValue message, int value) {
    message.setVersion(value);
  }
}
