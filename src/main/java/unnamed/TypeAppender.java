package unnamed;

import net.minidev.json.JSONStyle;
import java.io.IOException;

/**
 * E lets callers pass any subtype of T; output goes to any Appendable.
 */
public interface TypeAppender<T> {
    /**
     * Writes {@code value} to {@code sink}.
     */
    <E extends T> void appendTo(E value, Appendable sink, JSONStyle algorithm) throws IOException;
}
