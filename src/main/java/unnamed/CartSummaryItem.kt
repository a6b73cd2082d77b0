package unnamed

/** The totals row under a cart's lines and rules. */
class CartSummaryItem(totalProducts: Double, totalDiscounts: Double, total: Double) :
    CartTotalInfo(totalProducts, totalDiscounts, total) {

    companion object {
        @JvmStatic
        fun fromCart(cart: Cart): CartSummaryItem {
            val extra = cart.extra
            return CartSummaryItem(extra?.totalProducts ?: 0.0, extra?.totalDiscounts ?: 0.0, extra?.total ?: 0.0)
        }
    }
}
