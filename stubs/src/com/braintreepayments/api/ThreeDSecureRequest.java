// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.braintreepayments.api;

public final class ThreeDSecureRequest {
    public String amount, versionRequested;
    public ThreeDSecurePostalAddress billingAddress;
    public ThreeDSecureAdditionalInformation additionalInformation;

    public void setAmount(String value) { amount = value; }

    public void setBillingAddress(ThreeDSecurePostalAddress value) { billingAddress = value; }

    public void setVersionRequested(String value) { versionRequested = value; }

    public void setAdditionalInformation(ThreeDSecureAdditionalInformation value) { additionalInformation = value; }
}
