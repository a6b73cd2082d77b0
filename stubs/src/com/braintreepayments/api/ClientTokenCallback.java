// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.braintreepayments.api;

public interface ClientTokenCallback {
    void onSuccess(String clientToken);

    void onFailure(Exception error);
}
