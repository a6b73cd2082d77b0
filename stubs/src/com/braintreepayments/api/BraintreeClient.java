// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.braintreepayments.api;

import android.content.Context;

public final class BraintreeClient {
    public BraintreeClient(Context context, ClientTokenProvider provider) {
    }
}
