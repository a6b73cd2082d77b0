package unnamed

/** Whether a Shopify product can't be sold now, so its variants' SKUs mean nothing to the customer. */
object ProductStatusChecker {
    @JvmStatic
    fun isUnavailable(product: ShopSchema.ProductAdaptee): Boolean = !product.availableForSale
}
