// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.braintreepayments.api;

public final class DropInResult {
    private final PaymentMethodNonce nonce;

    public DropInResult(PaymentMethodNonce nonce) {
        this.nonce = nonce;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return nonce;
    }
}
