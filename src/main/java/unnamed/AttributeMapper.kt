package unnamed

/** A Shopify product image as a product attribute whose value is the image's URL. */
object AttributeMapper {
    fun map(node: ShopSchema.ImageNode): ProductAttribute2 = ProductAttribute2().apply { value = node.url }
}
