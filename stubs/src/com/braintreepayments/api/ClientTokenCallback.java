// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls, under its obfuscated names; payments answer cancelled.
package unnamed;

/** ClientTokenCallback. */
public interface BraintreeTokenCallback {
    void onSuccess(String clientToken);

    void onFailure(Exception error);
}
