// Stand-in for the Stripe Android SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.stripe.android;

import android.content.Context;

/** Keeps the key provider; no session is opened. */
public final class CustomerSession {
    private static EphemeralKeyProvider provider;

    public static void initCustomerSession(Context context, EphemeralKeyProvider keyProvider) {
        provider = keyProvider;
    }
}
