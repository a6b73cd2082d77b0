package unnamed;

import java.io.IOException;

/**
 * Utility class for serializing objects.
 */
public class JsonSerializer {

    public static CompressionType COMPRESSION = CompressionType.NO_COMPRESS;

    public static final JsonWriterRegistry defaultWriter = new JsonWriterRegistry();
    public static final JsonReader defaultReader = new JsonReader();

    /**
     * Writes the given string with the given compression type; a null string
     * writes nothing.
     */
    public static void writeString(String value, Appendable writer, final CompressionType compressionType) {
        // A null string writes nothing, whereas writeValue writes "null".
        if (value == null) return;
        compressionType.write(value, writer);
    }

    /**
     * Writes the given value to the output, or "null" for a null value.
     */
    public static void writeValue(final Object value, final Appendable output, CompressionType compressionType) throws IOException {
        if (value == null) {
            output.append("null");
            return;
        }

        // Reuse the appender registered for the class, else pick one and register it
        TypeAppender appender;
        final Class<?> cls = value.getClass();
        final JsonWriterRegistry writer = defaultWriter;

        // Lookup is by exact runtime class. The chosen appender is registered, so later values of
        // that class skip the search. Arrays always use arrayWriter, and anything with no match
        // falls back to beansWriterASM.
        if ((appender = writer.getAppender(cls)) == null) {
            if (cls.isArray())
                appender = JsonWriterRegistry.arrayWriter;
            else if ((appender = writer.findAppender(value.getClass())) == null)
                appender = JsonWriterRegistry.beansWriterASM;
            writer.register(appender, cls);
        }
        appender.appendTo(value, output, compressionType);
    }
}
