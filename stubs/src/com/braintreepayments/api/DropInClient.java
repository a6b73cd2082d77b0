// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls, under its obfuscated names; payments answer cancelled.
package com.braintreepayments.api;

import androidx.fragment.app.FragmentActivity;

import unnamed.PaymentResultListener;
import unnamed.UserCanceledException;

/** The drop-in can't be shown here: launching it answers a cancel. */
public final class DropInClient {
    private PaymentResultListener listener;

    public DropInClient(FragmentActivity activity, ClientTokenProvider provider) {
    }

    /** setListener. */
    public void h(PaymentResultListener listener) {
        this.listener = listener;
    }

    /** launchDropIn. */
    public void f(DropInRequest request) {
        if (listener != null) listener.onDropInFailure(new UserCanceledException("User canceled DropIn."));
    }
}
