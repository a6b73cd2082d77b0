/*
 * Writes analytics events as text lines under the Analytics log tag. Each line is an event name
 * followed by ids such as a cart, product or order. Every public call goes through record, which
 * writes only when the stored consent value is exactly 1. The last screen name is kept so
 * resumeScreen can log it again, and reset forgets it.
 */
package unnamed

import android.app.Activity

/** Screen views and events for the shop's analytics; nothing is recorded without consent. */
class ScreenTracker(private val activity: Activity) {
    private var screen: String? = null

    private fun record(event: String) {
        // Consent is read on each call, so a change applies from the next event; any value other
        // than 1 drops the event.
        if (ConfigHelper.getAnalyticsConsent(activity) == 1) Logger.tag("Analytics").log(event)
    }

    fun trackScreen(activity: Activity, name: String) {
        // The name is kept even when nothing is written, so a screen tracked before consent is
        // logged on resume once consent is 1.
        screen = name
        record("screen_view $name")
    }

    fun resumeScreen() {
        // Nothing is logged if no screen was tracked since creation or the last reset.
        screen?.let { record("screen_view $it") }
    }

    /** Starts over after the consent changed. */
    fun reset() {
        screen = null
    }

    fun sendLogoutEvent() = record("logout")

    /** The wishlist remove of [productId] has answered. */
    fun setWishlistRemoveLoading(productId: String, loading: Boolean) {
        // Logged only when loading ends, so a start-and-end pair gives one event.
        if (!loading) record("remove_from_wishlist $productId")
    }

    fun onAddressDeleted(addressId: String) = record("address_deleted $addressId")

    fun trackSpecialOffers() = record("screen_view special_offers")

    fun trackNewProducts() = record("screen_view new_products")

    fun trackBrands() = record("screen_view brand_products")

    fun trackCategory() = record("screen_view category")
    /**
     * A cart without items logs a count of 0, as in view_cart 0.
     */
    fun onCartLoaded(cart: Cart) = record("view_cart ${cart.items?.size ?: 0}")

    fun trackCart(cart: Cart) = record("cart ${cart.cartId}")

    fun trackProductRemoved(productId: String) = record("remove_from_cart $productId")

    fun trackCartItemDeleted(item: CartItem) = record("cart_item_deleted ${item.productId}")

    fun trackLogin() = record("login")

    fun setSelectedPaymentMethod(paymentMethodId: String?) = record("select_payment $paymentMethodId")

    /**
     * A null cart or method appears as the text null in the event.
     */
    fun trackCheckout(cart: Cart?, paymentMethod: String?) = record("begin_checkout ${cart?.cartId} $paymentMethod")

    fun trackFermoPointSelected(cart: Cart, carrier: String?) = record("pickup_point ${cart.cartId} $carrier")

    fun trackPaymentSelected(cart: Cart, paymentMethod: String?) = record("add_payment_info ${cart.cartId} $paymentMethod")

    /** The order [orderId] of the cart is paid. */
    fun trackPurchase(cart: Cart?, orderId: String?) = record("purchase ${cart?.cartId} $orderId")
}
