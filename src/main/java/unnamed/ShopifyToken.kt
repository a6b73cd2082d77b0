package unnamed

/** A Shopify customer's access token. */
class ShopifyToken(val accessToken: String, val expiresAt: String?) {
    override fun toString(): String = "ShopifyToken(expiresAt=$expiresAt)"
}
