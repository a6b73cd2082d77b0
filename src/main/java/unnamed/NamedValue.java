/*
 * Wraps a single string, read back only through the static getValue accessor.
 */
package unnamed;

public final class NamedValue {

    private final String value;

    public NamedValue(String value) {
        this.value = value;
    }

    public static String getValue(NamedValue namedValue) {
        return namedValue.value;
    }
}
