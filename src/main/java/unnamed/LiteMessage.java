/*
 * Defines a Protocol Buffers lite message type with no fields of its own, built around one shared
 * default instance. The static block creates that instance and registers it with
 * GeneratedMessageLite, so the runtime can find it by class. parseFrom, the builder and the parser
 * all start from that instance. dynamicMethod answers the runtime's requests for new instances,
 * builders, message info, the default instance and a lazily created parser.
 */
package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
public final class LiteMessage
        extends GeneratedMessageLite<LiteMessage, LiteMessage.LiteMessageBuilder>
        implements MessageLiteOrBuilder {
    /**
     * Created on the first GET_PARSER request. It is volatile and rechecked inside the
     * synchronized block, so concurrent callers share one parser.
     */
    private static volatile Parser<LiteMessage> PARSER;
    private static final LiteMessage DEFAULT_INSTANCE;

    static {
        LiteMessage defaultMessage = new LiteMessage();
        DEFAULT_INSTANCE = defaultMessage;
        GeneratedMessageLite.registerDefaultInstance(LiteMessage.class, defaultMessage);
    }

    public static LiteMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same shared instance as getDefaultInstance.
     */
    public static LiteMessage getDefaultInstanceCopy() {
        return DEFAULT_INSTANCE;
    }

    public static LiteMessage parseFrom(CodedInputStream input, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg,
            Object extra
    ) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LiteMessage();
            case NEW_BUILDER:
                return new LiteMessage.LiteMessageBuilder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\0", null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<LiteMessage> result = PARSER;
                if (result == null) {
                    synchronized (LiteMessage.class) {
                        result = PARSER;
                        if (result == null) {
                            result = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = result;
                        }
                    }
                }
                return result;
            // Reports the message as always initialized, and ignores requests to store that state.
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            // Any other request is unsupported and throws.
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Builds messages starting from the shared default instance. The constructor that takes an
     * Object ignores its argument.
     */
    public static final class LiteMessageBuilder
            extends GeneratedMessageLite.Builder<LiteMessage, LiteMessage.LiteMessageBuilder>
            implements MessageLiteOrBuilder {
        public LiteMessageBuilder(Object marker) {
            this();
        }

        public LiteMessageBuilder() {
            super(LiteMessage.getDefaultInstance());
        }
    }
}
