/*
 * Flag that parses its text values into Long objects.
 */
package unnamed;

import android.util.Log;

import javax.annotation.Nullable;

public final class LongFlag extends Flag {

    public LongFlag(FlagContext flagContext, String name, Long defaultValue, boolean flag) {
        super(flagContext, name, defaultValue, true, null);
    }

    /**
     * @return null if the provided value is invalid
     */
    @Override
    @Nullable
    public final Object parseValue(Object object) {
        // Text such as "12x", null, or a number beyond the long range is logged with the flag name
        // and yields null instead of an exception.
        try {
            return Long.valueOf(Long.parseLong((String)object));
        } catch (NumberFormatException numberFormatException) {
            Log.e("PhenotypeFlag", "Invalid long value for " + super.getName() + ": " + (String)object);
            return null;
        }
    }
}
