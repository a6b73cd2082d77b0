/*
 * After the stored-credential login, a true result calls ShopApi.getWishlist again with the
 * original callback. Any other data reports null and logs the activity out.
 */
package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity

class WishlistFetchRetryCallback(
    val activity: BaseActivity,
    val callback: ResponseCallback<JsonObject>,)
    : ResponseCallback<ApiResponse<Boolean>> {
    override fun onResult(result: ApiResponse<Boolean>?) {
        // A null login result calls nothing, so callback never fires.
        result?.let {
            if (it.data == true) {
                ShopApi.getWishlist(activity,callback)
            } else { //login failed
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}
