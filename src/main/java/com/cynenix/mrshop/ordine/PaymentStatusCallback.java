package com.cynenix.mrshop.ordine;

import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiError;
import unnamed.CheckoutApi;
import unnamed.Logger;
import unnamed.ResultCallback;
import unnamed.ShopifyResponses;

// Callback per fetchPaymentStatus: inoltra l'id ordine a CheckoutApi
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
            Ref.ObjectRef<String> orderId = new Ref.ObjectRef<>();
            // A checkout that made no order keeps a null id, so its message is not positive.
            orderId.element = result.getOrderId();
            CheckoutApi.INSTANCE.checkPaymentStatus(activity, new PaymentResultCallback(activity, orderId));
        }
    }
}
