package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Zero-argument function that supplies NullLiteralSerializer.INSTANCE for NullLiteral's lazy
 * serializer.
 */
public final class NullSerializerProvider extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    public static final NullSerializerProvider INSTANCE;

    @Override
    @NotNull
    public final KSerializer<Object> invoke() {
        return (KSerializer<Object>) (KSerializer) NullLiteralSerializer.INSTANCE;
    }

    public NullSerializerProvider() {
        // 0 matches invoke taking no arguments.
        super(0);
    }

    static {
        INSTANCE = new NullSerializerProvider();
    }
}
