package com.cynenix.mrshop.ordine;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiError;
import unnamed.FeatureInitializer;
import unnamed.Logger;
import unnamed.ResultCallback;
import unnamed.ShopifyResponses;
import unnamed.ValueRef;

// Callback per fetchPaymentStatus: inoltra l'id ordine a FeatureInitializer
public final class PaymentStatusCallback implements ResultCallback<ShopifyResponses.PaymentStatus> {
    private final ShopifyCheckoutActivity activity;

    public PaymentStatusCallback(ShopifyCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(@NotNull ApiError error) {
        Logger.tag("ShopifyCheckoutActivity").log(error.getMessage());
    }

    @Override
    public void onResult(ShopifyResponses.PaymentStatus result) {
        if (result != null) {
            ValueRef<String> orderId = new ValueRef<>();
            // String.valueOf turns a null id into the text "null", so element is never null here.
            // PaymentResultCallback's positive flag therefore depends only on success.
            orderId.element = String.valueOf(result.getOrderId());
            FeatureInitializer.INSTANCE.checkPaymentStatus(activity, new PaymentResultCallback(activity, orderId));
        }
    }
}
