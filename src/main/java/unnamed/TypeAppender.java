package unnamed;

import java.io.IOException;

/**
 * E lets callers pass any subtype of T; output goes to any Appendable.
 */
public interface TypeAppender<T> {
    /**
     * Writes {@code value} to {@code sink}.
     */
    <E extends T> void appendTo(E value, Appendable sink, CompressionType algorithm) throws IOException;
}
