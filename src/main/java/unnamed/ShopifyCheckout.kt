package unnamed

import java.io.Serializable

/** A Shopify web checkout: its id and the page that takes the payment. */
class ShopifyCheckout(var id: String? = null, var webUrl: String? = null) : Serializable
