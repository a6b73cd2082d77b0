// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls, under its obfuscated names; payments answer cancelled.
package com.braintreepayments.api;

import unnamed.BraintreeTokenCallback;

public interface ClientTokenProvider {
    void getClientToken(BraintreeTokenCallback callback);
}
