package unnamed

import com.cynenix.mrshop.base.view.BaseActivity

/** The totals row of the cart list. */
class CartTotalViewModel(private val activity: BaseActivity, private val info: CartTotalInfo) {
    val totalProducts: String
        get() = CartItemViewModel.formatPrice(activity, info.totalProducts)

    val totalDiscounts: String
        get() = "-" + CartItemViewModel.formatPrice(activity, info.totalDiscounts)

    val hasDiscounts: Boolean
        get() = info.totalDiscounts > 0

    val total: String
        get() = CartItemViewModel.formatPrice(activity, info.total)

    /** Checkout for a customer or a guest with a session; anyone else logs in first. */
    fun onCheckoutClick() {
        if (ActivityUtils.isLoggedIn(activity) || ActivityUtils.isGuestSession(activity)) activity.navigator?.openCheckout()
        else activity.navigator?.openLogin(true)
    }
}
