/*
 * Turns shop events into named strings and logs them under "AppEvents", but only when the stored
 * analytics consent equals 1.
 */
package unnamed

import android.app.Activity

/** App events for the shop's marketing analytics; nothing is recorded without consent. */
class AnalyticsTracker(private val activity: Activity) {
    fun trackEvent(name: String) {
        if (ConfigHelper.getAnalyticsConsent(activity) == 1) Logger.tag("AppEvents").log(name)
    }

    fun trackScreen(name: String) = trackEvent("screen_$name")

    /**
     * Three items give "cart_update 3". In the other events, a null cart, id or payment method
     * prints as "null".
     */
    fun trackCartUpdate(cart: Cart) = trackEvent("cart_update ${cart.items?.size ?: 0}")

    fun trackCheckout(cart: Cart?, paymentMethod: String?) = trackEvent("checkout ${cart?.cartId} $paymentMethod")

    fun trackFermoPointSelected(cart: Cart, paymentMethod: String?) = trackEvent("pickup_point ${cart.cartId} $paymentMethod")

    fun track(cart: Cart?, orderId: String?) = trackEvent("purchase ${cart?.cartId} $orderId")
}
