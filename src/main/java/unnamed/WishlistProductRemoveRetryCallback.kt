/*
 * After the stored-credential login, a true result calls ShopApi.removeFromWishlist for the same
 * productId with the original callback. Any other data reports null and logs out.
 */
package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity

class WishlistProductRemoveRetryCallback(
    val activity: BaseActivity,
    val productId: String,
    val callback: ResponseCallback<JsonObject>,
    ) : ResponseCallback<ApiResponse<Boolean>> {
    override fun onResult(result: ApiResponse<Boolean>?) {
        // A null login result runs neither branch, so callback is never called.
        result?.let {
            if (it.data == true) {
                ShopApi.removeFromWishlist(activity, productId,callback)
            } else { //login failed
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}
