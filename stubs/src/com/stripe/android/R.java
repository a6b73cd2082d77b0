// Stand-in for the Stripe Android SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.stripe.android;

/** The SDK's resources that the app uses, as the platform's. */
public final class R {
    public static final class string {
        public static final int cancel = android.R.string.cancel;
    }
}
