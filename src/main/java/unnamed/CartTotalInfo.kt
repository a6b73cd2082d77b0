package unnamed

/** The totals row of a cart list. */
open class CartTotalInfo(val totalProducts: Double, val totalDiscounts: Double, val total: Double)
