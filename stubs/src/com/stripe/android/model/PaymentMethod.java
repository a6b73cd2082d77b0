// Stand-in for the Stripe Android SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.stripe.android.model;

public final class PaymentMethod {
    public enum Type {
        Card("card"), SepaDebit("sepa_debit");

        public final String code;

        Type(String code) {
            this.code = code;
        }
    }

    public final String id;
    public final Type type;

    public PaymentMethod(String id, Type type) {
        this.id = id;
        this.type = type;
    }
}
