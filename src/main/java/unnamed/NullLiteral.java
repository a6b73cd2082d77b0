package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton literal whose content is always "null", serialized through NullLiteralSerializer.
 */
@Serializable(with = NullLiteralSerializer.class)
public final class NullLiteral extends LiteralElement {
    public static final @NotNull NullLiteral INSTANCE;
    private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;
    @NotNull
    private static final String content = "null";

    public NullLiteral() {
        super(null);
    }

    @Override
    @NotNull
    public String getContent() {
        return content;
    }

    @NotNull
    public final KSerializer<NullLiteral> serializer() {
        return (KSerializer) getSerializerDelegate().getValue();
    }

    public final Lazy getSerializerDelegate() {
        return cachedSerializerDelegate;
    }

    static {
        INSTANCE = new NullLiteral();
        // INSTANCE is set first. The serializer is built on first use, not when the class loads.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, NullSerializerProvider.INSTANCE);
    }
}
