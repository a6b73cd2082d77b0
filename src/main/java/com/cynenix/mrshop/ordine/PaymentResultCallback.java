package com.cynenix.mrshop.ordine;

import unnamed.CartNavigator;
import unnamed.ResponseCallback;
import unnamed.ValueRef;

// Callback per esito pagamento: mostra un messaggio e chiude l'activity.
public final class PaymentResultCallback implements ResponseCallback<Boolean> {
    private final ShopifyCheckoutActivity activity;
    private final ValueRef<String> orderId;

    public PaymentResultCallback(ShopifyCheckoutActivity activity, ValueRef<String> orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onResponse(Boolean success) {
        // Both branches close the activity. The message is positive only on success with a
        // non-null order id. A null success throws on unboxing.
        if (success) {
            CartNavigator navigator = activity.getNavigator();
            if (navigator != null) {
                navigator.showMessage(orderId.element != null, null, orderId.element);
            }
            activity.finish();
        } else {
            CartNavigator navigator = activity.getNavigator();
            if (navigator != null) {
                navigator.showMessage(false, null, orderId.element);
            }
            activity.finish();
        }
    }
}
