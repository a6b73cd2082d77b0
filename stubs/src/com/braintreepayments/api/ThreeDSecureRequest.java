// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls, under its obfuscated names; payments answer cancelled.
package com.braintreepayments.api;

/** l amount, m billing address, o version, k additional information. */
public final class ThreeDSecureRequest {
    public String amount, versionRequested;
    public ThreeDSecurePostalAddress billingAddress;
    public ThreeDSecureAdditionalInformation additionalInformation;

    public void l(String value) { amount = value; }

    public void m(ThreeDSecurePostalAddress value) { billingAddress = value; }

    public void o(String value) { versionRequested = value; }

    public void k(ThreeDSecureAdditionalInformation value) { additionalInformation = value; }
}
