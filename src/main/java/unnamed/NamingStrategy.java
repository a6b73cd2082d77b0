/*
 * Defines a strategy that maps a serial descriptor element's name to the name used in serialized
 * output, plus a companion holding a snake_case implementation. That implementation scans the name
 * once and lowercases each uppercase letter. It decides where underscores go by holding back the
 * most recent uppercase letter until the next character shows whether it begins a new word.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import org.jetbrains.annotations.NotNull;

public interface NamingStrategy {

    /**
     * Exposes the companion singleton as the entry point to the built-in strategies.
     */
    @NotNull
    Companion Builtins = Companion.INSTANCE;

    @NotNull
    public String transformName(@NotNull SerialDescriptor descriptor, int index, @NotNull String serialName);

    public final static class Companion {
        static final NamingStrategy.Companion INSTANCE = new NamingStrategy.Companion();
        @NotNull
        private static final NamingStrategy SnakeCase = new NamingStrategy() {
            @Override
            @NotNull
            public String transformName(@NotNull SerialDescriptor descriptor, int index, @NotNull String serialName) {
                Intrinsics.checkNotNullParameter(descriptor, "descriptor");
                Intrinsics.checkNotNullParameter(serialName, "serialName");
                // Twice the input length is only an initial capacity to leave room for added
                // underscores; the builder grows if more is needed.
                int capacity = serialName.length() * 2;
                StringBuilder sb = new StringBuilder(capacity);
                // accumulator holds the lowercased form of the latest uppercase letter not yet
                // written, and accLength counts how many uppercase letters in a row have been
                // seen.
                Character accumulator = null;
                int accLength = 0;
                for (int i = 0; i < serialName.length(); i++) {
                    char c = serialName.charAt(i);
                    if (Character.isUpperCase(c)) {
                        // An underscore opens a new uppercase run unless the output is empty or
                        // already ends in '_', so "my_Field" becomes "my_field" rather than
                        // "my__field".
                        if (accLength == 0 && sb.length() > 0 && StringsKt.last(sb) != '_') {
                            sb.append('_');
                        }
                        if (accumulator != null) {
                            sb.append(accumulator.charValue());
                        }
                        accLength++;
                        accumulator = Character.valueOf(Character.toLowerCase(c));
                    } else {
                        if (accumulator != null) {
                            // A run of two or more uppercase letters followed by a letter ends
                            // with its last capital starting a new word: "HTTPServer" is written
                            // as "http", then '_', then 's', giving "http_server"; a digit after
                            // the run, as in "ID2", adds no underscore and gives "id2".
                            if (accLength > 1 && Character.isLetter(c)) {
                                sb.append('_');
                            }
                            sb.append(accumulator);
                            accLength = 0;
                            accumulator = null;
                        }
                        sb.append(c);
                    }
                }
                // Writes a held-back letter at the end of the name, so "userID" ends as "user_id".
                if (accumulator != null) {
                    sb.append(accumulator);
                }
                String sb2 = sb.toString();
                Intrinsics.checkNotNullExpressionValue(sb2, "StringBuilder(capacity).…builderAction).toString()");
                return sb2;
            }

            @Override
            @NotNull
            public String toString() {
                return "kotlinx.serialization.json.JsonNamingStrategy.SnakeCase";
            }
        };
    }
}
