/*
 * Reports the result of a wishlist product removal to callback. An unauthorized status starts a
 * stored-credential login, and WishlistProductRemoveRetryCallback then repeats the removal. Any
 * other status clears the analytics loading flag for productId, then passes on the body only for a
 * successful response.
 */
package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WishlistProductRemoveCallback(
    val activity: BaseActivity,
    val productId: String,
    val callback: ResponseCallback<JsonObject>
) :
    Callback<JsonObject> {

    override fun onResponse(
        call: Call<JsonObject>,
        response: Response<JsonObject>
    ) {
        if (ResponseUtils.isUnauthorized(response.code())) {
            ShopApi.loginWithStoredCredentials(
                activity,
                WishlistProductRemoveRetryCallback(activity, productId, callback)
            )
        } else {
            // The flag is cleared before callback runs, so the flag is already cleared when
            // callback handles the result.
            activity.analyticsManager?.setWishlistRemoveLoading(productId, false)

            var ret: JsonObject? = null
            // For example, a 204 with no body and a 404 with a body both yield null, because each
            // check must pass.
            if (response.body() != null && response.isSuccessful) {
                ret = response.body()
            }
            callback.onResult(ret)
        }

    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        callback.onResult(null)
    }

}
