// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls, under its obfuscated names; payments answer cancelled.
package com.braintreepayments.api;

public final class DropInRequest {
    public ThreeDSecureRequest threeDSecureRequest;

    /** setThreeDSecureRequest. */
    public void o(ThreeDSecureRequest request) {
        threeDSecureRequest = request;
    }
}
