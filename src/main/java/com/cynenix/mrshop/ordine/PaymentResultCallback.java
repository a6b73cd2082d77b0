/*
 * Receives the result of a Shopify payment status check, reports it to the navigator and closes
 * the checkout activity. The order id is read from the shared Ref holder when the result arrives,
 * not when the callback is built.
 */
package com.cynenix.mrshop.ordine;

import kotlin.jvm.internal.Ref;

import unnamed.AppNavigator;
import unnamed.ResponseCallback;

// Callback per esito pagamento: mostra un messaggio e chiude l'activity.
public final class PaymentResultCallback implements ResponseCallback<Boolean> {
    private final ShopifyCheckoutActivity activity;
    private final Ref.ObjectRef<String> orderId;

    public PaymentResultCallback(ShopifyCheckoutActivity activity, Ref.ObjectRef<String> orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    /**
     * On true, success is reported only if an order id exists, with that id as message; on false,
     * failure is reported with the same id. A null Boolean throws when unboxed, and both branches
     * finish the activity even without a navigator.
     */
    @Override
    public void onResult(Boolean success) {
        if (success) {
            AppNavigator navigator = activity.getNavigator();
            if (navigator != null) {
                navigator.onOrderCompleted(orderId.element != null, null, orderId.element);
            }
            activity.finish();
        } else {
            AppNavigator navigator = activity.getNavigator();
            if (navigator != null) {
                navigator.onOrderCompleted(false, null, orderId.element);
            }
            activity.finish();
        }
    }
}
