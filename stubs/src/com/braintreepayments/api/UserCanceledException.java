// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls, under its obfuscated names; payments answer cancelled.
package unnamed;

public class UserCanceledException extends Exception {
    public UserCanceledException(String message) {
        super(message);
    }
}
