package unnamed;

/**
 * Holds a char array.
 */
public final class CharHolder {
    public String label;
    private CharSource source;
    private CharDecoder decoder;
    private char[] chars;

    private static int rollingState;
    private static int counter = 1;

    /**
     * Every call also updates the static rollingState and counter, and the modulo keeps each in 0 to
     * 127.
     */
    public final char[] getChars() {
        int state = CharHolder.rollingState;
        int next = ((state ^ 0x11) + ((state & 0x11) << 1)) % 128;
        counter = next;
        char[] cArray = this.chars;
        int sum = (next & 0x53) + (next | 0x53);
        CharHolder.rollingState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return cArray;
    }
}
