// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls, under its obfuscated names; payments answer cancelled.
package com.braintreepayments.api;

public final class PayPalCheckoutRequest {
    public final String amount;
    public String customer, intent;

    public PayPalCheckoutRequest(String amount) {
        this.amount = amount;
    }

    public void p(String value) { customer = value; }

    public void setIntent(String value) { intent = value; }
}
