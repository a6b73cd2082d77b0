package com.solretix.a;

/** Stand-in for the Cardinal 3-D Secure SDK's wrapper of a challenge answer, kept as characters (not served here). */
public final class ValueWrapper {
    private ValueWrapper() {
    }

    public static char[] wrap(String value) {
        return value.toCharArray();
    }
}
