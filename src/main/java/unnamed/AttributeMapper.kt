package unnamed

/** A Shopify product image as a product attribute whose value is the image's URL. */
object AttributeMapper {
    fun map(node: ShopSchema.ImageNode): ProductCombination = ProductCombination().apply { value = node.url }
}
