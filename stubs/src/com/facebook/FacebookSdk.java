// Stand-in for the Facebook SDK's FacebookSdk (a sign-in service): there is nothing to set up.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean enabled) {
    }

    public static void fullyInitialize() {
    }
}
