/*
 * Immutable outcome of an operation, holding a success flag, an optional message and a flag saying
 * whether further verification is needed.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public final class OperationResult {
    private final boolean isSucceeded;
    @Nullable
    private final String message;
    private final boolean isNeedsVerification;

    public OperationResult(boolean isSucceeded, @Nullable String message, boolean isNeedsVerification) {
        this.isSucceeded = isSucceeded;
        this.message = message;
        this.isNeedsVerification = isNeedsVerification;
    }

    /**
     * Shorthand for results that need no verification, since it passes false for that flag.
     */
    public OperationResult(boolean isSucceeded, @Nullable String message) {
        this(isSucceeded, message, false);
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public final boolean isNeedsVerification() {
        return this.isNeedsVerification;
    }

    public final boolean isSucceeded() {
        return this.isSucceeded;
    }
}
