// Stand-in for the Stripe Android SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.stripe.android.paymentsheet;

import android.content.res.ColorStateList;

import androidx.activity.ComponentActivity;

/** The sheet can't be shown here: presenting it answers cancelled, unless a test set it to paid. */
public final class PaymentSheet {
    /** Set by tests only: the next sheet answers completed. */
    public static boolean paidForTests;

    private final PaymentSheetResultCallback callback;

    public PaymentSheet(ComponentActivity activity, PaymentSheetResultCallback callback) {
        this.callback = callback;
    }

    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        callback.onPaymentSheetResult(paidForTests ? new PaymentSheetResult.Completed() : new PaymentSheetResult.Canceled());
    }

    public static final class CustomerConfiguration {
        public CustomerConfiguration(String id, String ephemeralKeySecret) {
        }
    }

    public static final class GooglePayConfiguration {
        public enum Environment { Production, Test }

        public GooglePayConfiguration(Environment environment, String countryCode, String currencyCode) {
        }
    }

    public static final class Configuration {
        public Configuration(String merchantDisplayName, CustomerConfiguration customer, GooglePayConfiguration googlePay,
                             ColorStateList primaryButtonColor, Object defaultBillingDetails, Object shippingDetails,
                             boolean allowsDelayedPaymentMethods) {
        }
    }
}
