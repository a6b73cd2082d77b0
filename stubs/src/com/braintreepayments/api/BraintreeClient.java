// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls, under its obfuscated names; payments answer cancelled.
package unnamed;

import android.content.Context;

import com.braintreepayments.api.ClientTokenProvider;

public final class BraintreeClient {
    public BraintreeClient(Context context, ClientTokenProvider provider) {
    }
}
