// Stand-in for the Stripe Android SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.stripe.android;

import com.stripe.android.model.StripeIntent;

public final class PaymentIntentResult {
    private final StripeIntent intent;

    public PaymentIntentResult(StripeIntent intent) {
        this.intent = intent;
    }

    public StripeIntent getIntent() {
        return intent;
    }
}
