/*
 * Builds LiteMessage values through the protobuf lite builder, starting each new builder from
 * LiteMessage's default instance.
 */
package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
public final class DefaultLiteMessageBuilder
        extends GeneratedMessageLite.Builder<LiteMessage, LiteMessage.LiteMessageBuilder>
        implements MessageLiteOrBuilder {

    public DefaultLiteMessageBuilder(Object scope) {
        super(LiteMessage.getDefaultInstance());
    }
}
