/*
 * Supplies one shared Function0 instance, created in the static initializer, and each invoke
 * returns the same JsonNullSerializer object.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.json.JsonNullSerializer;
import kotlinx.serialization.KSerializer;
import org.jetbrains.annotations.NotNull;

/**
 * Zero-argument function that supplies JsonNullSerializer.INSTANCE for NullLiteral's lazy
 * serializer.
 */
public final class NullSerializerProvider extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    public static final NullSerializerProvider INSTANCE;

    @Override
    @NotNull
    public final KSerializer<Object> invoke() {
        // The double cast through the raw KSerializer type is needed because JsonNullSerializer is
        // declared for JsonNull, not Object. The result is an unchecked view of the same
        // serializer.
        return (KSerializer<Object>) (KSerializer) JsonNullSerializer.INSTANCE;
    }

    public NullSerializerProvider() {
        // Lambda's constructor takes the function's arity, which is 0 for a Function0.
        super(0);
    }

    static {
        INSTANCE = new NullSerializerProvider();
    }
}
