package unnamed;

import org.jetbrains.annotations.Nullable;

/** The server's answer for a method that pays through an SDK: its token, customer, amount and Stripe intent. */
public final class SdkPaymentResponse {
    @Nullable private String token;
    @Nullable private String customer;
    private double amount;
    @Nullable private StripeIntentData paymentIntent;

    @Nullable
    public String getToken() {
        return token;
    }

    @Nullable
    public String getCustomer() {
        return customer;
    }

    public double getAmount() {
        return amount;
    }

    @Nullable
    public StripeIntentData getPaymentIntent() {
        return paymentIntent;
    }
}
