// Stand-in for the Stripe Android SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** No payment is confirmed here: a result is never a payment's, and a next action is cancelled. */
public final class Stripe {
    public Stripe(Context context, String publishableKey) {
    }

    /** Whether the result was a payment's; none is. */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        return false;
    }

    public void handleNextActionForPayment(Activity activity, String clientSecret) {
    }
}
