/*
 * Checked exception carrying a message and, optionally, the cause that led to it.
 */
package unnamed;

public class DecodeException extends Exception {
    public DecodeException(final String message) {
        super(message);
    }

    public DecodeException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
