package unnamed

/** A Shopify variant as the app keeps it. */
object VariantMapper {
    fun map(node: ShopSchema.VariantNode): ProductVariant = ProductVariant(node.id, node.title, node.sku)
}
