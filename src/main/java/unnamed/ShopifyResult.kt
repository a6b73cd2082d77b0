package unnamed

/** The outcome of a Shopify request: a value, or the error that stands for it. */
class ShopifyResult<out T, out E>(val value: T?, val error: E? = null) {
    override fun toString(): String = "ShopifyResult(value=$value, error=$error)"
}
