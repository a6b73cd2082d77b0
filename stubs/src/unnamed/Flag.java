package unnamed;

/** Stand-in for a Play Services phenotype flag (named by LongFlag): a name, a default and a parser. */
public abstract class Flag {
    private final String name;
    private final Object defaultValue;

    public Flag(FlagContext context, String name, Object defaultValue, boolean cached, Object extra) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public final String getName() {
        return name;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public abstract Object parseValue(Object value);
}
