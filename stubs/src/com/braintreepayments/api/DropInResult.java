// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls, under its obfuscated names; payments answer cancelled.
package com.braintreepayments.api;

public final class DropInResult {
    private final PaymentMethodNonce nonce;

    public DropInResult(PaymentMethodNonce nonce) {
        this.nonce = nonce;
    }

    /** getPaymentMethodNonce. */
    public PaymentMethodNonce b() {
        return nonce;
    }
}
