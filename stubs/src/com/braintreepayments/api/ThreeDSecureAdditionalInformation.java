// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls, under its obfuscated names; payments answer cancelled.
package com.braintreepayments.api;

public final class ThreeDSecureAdditionalInformation {
    public ThreeDSecurePostalAddress shippingAddress;

    /** setShippingAddress. */
    public void a(ThreeDSecurePostalAddress address) {
        shippingAddress = address;
    }
}
