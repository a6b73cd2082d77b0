/*
 * Unchecked exception, a subclass of IllegalArgumentException, for rejected input, carrying a
 * message and cause that may each be null.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public class MalformedInputException extends IllegalArgumentException {

    public MalformedInputException(@Nullable String s) {
        super(s);
    }

    public MalformedInputException(@Nullable String s, @Nullable Throwable cause) {
        super(s, cause);
    }
}
