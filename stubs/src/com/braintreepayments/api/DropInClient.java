// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.braintreepayments.api;

import androidx.fragment.app.FragmentActivity;

import unnamed.PaymentResultListener;

/** The drop-in can't be shown here: launching it answers a cancel. */
public final class DropInClient {
    private PaymentResultListener listener;

    public DropInClient(FragmentActivity activity, ClientTokenProvider provider) {
    }

    public void setListener(PaymentResultListener listener) {
        this.listener = listener;
    }

    public void launchDropIn(DropInRequest request) {
        if (listener != null) listener.onDropInFailure(new UserCanceledException("User canceled DropIn."));
    }
}
