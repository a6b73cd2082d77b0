package unnamed;

public final class VersionedKeyValue extends
    fj1<VersionedKeyValue, VersionedKeyValue.Builder> implements
    im2 {
  public static final int VERSION_FIELD_NUMBER = 1;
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
  private xw keyValue_ = xw.EMPTY;
  /**
   * @return The keyValue.
   */
  public xw getKeyValue() {
    return keyValue_;
  }
  /**
   * @param value The keyValue to set.
   */
  private void setKeyValue(xw value) {
    value.getClass();
  
    keyValue_ = value;
  }

  public static VersionedKeyValue parseFrom(
          xw data, y81 registry)
          throws iy1 {
    return fj1.B(DEFAULT_INSTANCE, data, registry);
  }

  public static VersionedKeyValue.Builder newBuilder() {
    return (VersionedKeyValue.Builder) DEFAULT_INSTANCE.o();
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object r(
      fj1.f method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new VersionedKeyValue();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[] {
          "version_",
          "keyValue_",
        };
        String info = "";
        return fj1.A(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        az2<VersionedKeyValue> parser = PARSER;
        if (parser == null) {
          synchronized (VersionedKeyValue.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new fj1.b<VersionedKeyValue>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final VersionedKeyValue DEFAULT_INSTANCE;
  static {
    VersionedKeyValue defaultInstance = new VersionedKeyValue();
    DEFAULT_INSTANCE = defaultInstance;
    fj1.G(VersionedKeyValue.class, defaultInstance);
  }

  public static VersionedKeyValue getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile az2<VersionedKeyValue> PARSER;

  public static final class Builder extends
      fj1.a<VersionedKeyValue, Builder> implements
      im2 {
    public Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * @param value The keyValue to set.
     */
    public Builder setKeyValue(xw value) {
      r();
      setKeyValueOn(a_4, value);
      return this;
    }

    /**
     * @param value The version to set.
     */
    public Builder setVersion(int value) {
      r();
      setVersionOn(a_4, value);
      return this;
    }
  }


  public static void setKeyValueOn(VersionedKeyValue message, xw value) {
    message.setKeyValue(value);
  }


  public static void setVersionOn(VersionedKeyValue message, int value) {
    message.setVersion(value);
  }
}
