// Stand-in for the Stripe Android SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.stripe.android.view;

import android.app.Activity;
import android.content.Intent;

import com.stripe.android.model.PaymentMethod;

/** The card picker can't open here: nothing is started and no method comes back. */
public final class PaymentMethodsActivityStarter {
    public static final int REQUEST_CODE = 6000;

    public PaymentMethodsActivityStarter(Activity activity) {
    }

    public void startForResult(Args args) {
    }

    public static final class Args {
        public static final class Builder {
            public Args build() {
                return new Args();
            }
        }
    }

    public static final class Result {
        public final PaymentMethod paymentMethod;

        private Result(PaymentMethod paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        /** Null: no method was picked. */
        public static Result fromIntent(Intent intent) {
            return null;
        }
    }
}
