package unnamed;

/**
 * Holds a char array.
 */
public final class CharHolder {
    public String label;
    private CharSource source;
    private CharDecoder decoder;
    private char[] chars;

    private static int sdkVersion;
    private static int counter = 1;

    /**
     * Every call also updates the static sdkVersion and counter, and the modulo keeps each in 0 to
     * 127.
     */
    public final char[] getChars() {
        int sdkVersion = CharHolder.sdkVersion;
        int next = ((sdkVersion ^ 0x11) + ((sdkVersion & 0x11) << 1)) % 128;
        counter = next;
        char[] cArray = this.chars;
        int sum = (next & 0x53) + (next | 0x53);
        CharHolder.sdkVersion = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return cArray;
    }
}
