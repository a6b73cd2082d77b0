package unnamed;

/** Stand-in for the Cardinal 3-D Secure SDK's string checks (named by ChallengeParamsMapper). */
public final class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The value has exactly the given length. */
    public static boolean hasLength(String s, int length) {
        return s != null && s.length() == length;
    }
}
