// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.braintreepayments.api;

import androidx.fragment.app.FragmentActivity;

import unnamed.PaymentResultListener;

/** PayPal can't open here: a checkout answers a cancel, unless a test set it to paid. */
public final class PayPalClient {
    /** Set by tests only: the next checkout answers an account nonce. */
    public static boolean paidForTests;

    private PaymentResultListener listener;

    public PayPalClient(FragmentActivity activity, BraintreeClient client) {
    }

    public void setListener(PaymentResultListener listener) {
        this.listener = listener;
    }

    public void tokenizePayPalAccount(FragmentActivity activity, PayPalCheckoutRequest request) {
        if (listener != null && paidForTests) listener.onPayPalSuccess(new PayPalAccountNonce("fake-paypal-account-nonce"));
        else if (listener != null) listener.onPayPalFailure(new UserCanceledException("User canceled PayPal."));
    }
}
