package unnamed

import android.content.Context

/** The Shopify customer's session kept by the login: its access token, null when signed out. */
object ShopifySessionStore {
    fun load(context: Context): ShopifyToken? =
        ApiClient.session(context).getString(KEY_SHOPIFY_TOKEN, null)?.let { ShopifyToken(it, null) }
}
