/*
 * Handles a boolean step that precedes adding to the wishlist. On true it repeats
 * ShopApi.addToWishlist with the same product and callback; on false it answers the caller with
 * null and calls activity.logout(true).
 */
package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity

internal class WishlistRetryCallback(private val activity: BaseActivity,
                            private val productId: String,
                            private val complete: ResponseCallback<JsonObject>)
    : ResponseCallback<ApiResponse<Boolean>> {

    override fun onResult(response: ApiResponse<Boolean>?) {
        if (response != null) {
            if (response.data == true) {
                ShopApi.addToWishlist(activity, productId, complete)
            } else {
                complete.onResult(null)
                activity.logout(true)
            }
        }
    }

}
