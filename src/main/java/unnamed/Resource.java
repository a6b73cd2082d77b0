/*
 * Result type with two cases. Success wraps data of any type, which may be null, and Error wraps
 * an ApiError that is never null. Callers tell the two apart with instanceof.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class Resource<T> {
    public Resource() {
    }

    public static final class Success<T> extends Resource<T> {
        private final T data;

        public Success(T data) {
            this.data = data;
        }

        public final T getData() {
            return data;
        }
    }

    public static final class Error<T> extends Resource<T> {
        @NotNull
        private final ApiError error;

        public Error(@NotNull ApiError error) {
            this.error = error;
        }

        @NotNull
        public final ApiError getError() {
            return error;
        }
    }
}
