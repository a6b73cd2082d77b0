package com.stripe.android.model;

/** Stand-in for the Stripe Android SDK's card brand: the order in which brands are shown. */
public class CardBrand {
    public Integer renderingOrder;
}
