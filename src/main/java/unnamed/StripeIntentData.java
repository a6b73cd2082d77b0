/*
 * Holds the three values the payment sheet is opened with: the payment intent's client secret, an
 * ephemeral key and the customer id. Each is read-only and may be null.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

/** What Stripe's payment sheet needs from the server. */
public final class StripeIntentData {
    @Nullable private String clientSecret;
    @Nullable private String ephemeralKey;
    @Nullable private String customerId;

    @Nullable
    public String getClientSecret() {
        return clientSecret;
    }

    @Nullable
    public String getEphemeralKey() {
        return ephemeralKey;
    }

    @Nullable
    public String getCustomerId() {
        return customerId;
    }
}
