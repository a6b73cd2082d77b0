package unnamed;

import net.minidev.json.writer.JsonReader;
import net.minidev.json.reader.JsonWriterI;
import net.minidev.json.reader.JsonWriter;
import net.minidev.json.JSONStyle;
import java.io.IOException;

/**
 * Utility class for serializing objects.
 */
public class JsonSerializer {

    public static JSONStyle COMPRESSION = JSONStyle.NO_COMPRESS;

    public static final JsonWriter defaultWriter = new JsonWriter();
    public static final JsonReader defaultReader = new JsonReader();

    /**
     * Writes the given string with the given compression type; a null string
     * writes nothing.
     */
    public static void writeString(String value, Appendable writer, final JSONStyle compressionType) throws IOException {
        // A null string writes nothing, whereas writeValue writes "null".
        if (value == null) return;
        compressionType.writeString(writer, value);
    }

    /**
     * Writes the given value to the output, or "null" for a null value.
     */
    public static void writeValue(final Object value, final Appendable output, JSONStyle compressionType) throws IOException {
        if (value == null) {
            output.append("null");
            return;
        }

        // Reuse the appender registered for the class, else pick one and register it
        JsonWriterI appender;
        final Class<?> cls = value.getClass();
        final JsonWriter writer = defaultWriter;

        // Lookup is by exact runtime class. The chosen appender is registered, so later values of
        // that class skip the search. Arrays always use arrayWriter, and anything with no match
        // falls back to beansWriterASM.
        if ((appender = writer.getWrite(cls)) == null) {
            if (cls.isArray())
                appender = JsonWriter.arrayWriter;
            else if ((appender = writer.getWriterByInterface(value.getClass())) == null)
                appender = JsonWriter.beansWriterASM;
            writer.registerWriter(appender, cls);
        }
        appender.writeJSONString(value, output, compressionType);
    }
}
