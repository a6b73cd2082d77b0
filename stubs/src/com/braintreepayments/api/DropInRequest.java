// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.braintreepayments.api;

public final class DropInRequest {
    public ThreeDSecureRequest threeDSecureRequest;

    public void setThreeDSecureRequest(ThreeDSecureRequest request) {
        threeDSecureRequest = request;
    }
}
