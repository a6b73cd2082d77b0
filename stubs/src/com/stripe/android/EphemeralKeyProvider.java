// Stand-in for the Stripe Android SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.stripe.android;

public interface EphemeralKeyProvider {
    void createEphemeralKey(String apiVersion, EphemeralKeyUpdateListener keyUpdateListener);
}
