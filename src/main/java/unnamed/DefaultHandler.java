package unnamed;

public final class DefaultHandler
        extends ProtoBuilderBase
        implements ProtoReader {

    /**
     * The scope argument is ignored; the builder always starts from the default message instance.
     */
    public DefaultHandler(ConstructorTag scope) {
        super(ProtoMessage.defaultInstance());
    }
}
