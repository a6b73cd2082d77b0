// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package unnamed;

import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.PayPalAccountNonce;

/** DropInListener and PayPalListener. */
public interface PaymentResultListener {
    void onDropInSuccess(DropInResult result);

    void onDropInFailure(Exception error);

    void onPayPalSuccess(PayPalAccountNonce payPalAccountNonce);

    void onPayPalFailure(Exception error);
}
