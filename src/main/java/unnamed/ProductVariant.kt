package unnamed

/** One of a Shopify product's variants. */
class ProductVariant(val id: String?, val title: String?, val sku: String?)
