/*
 * Delivers a JSON array response body to callback. If ResponseUtils.isUnauthorized accepts the
 * status code, it first logs in again with stored credentials, and ArrayAuthRetryCallback decides
 * whether to request again or give up.
 */
package unnamed

import com.google.gson.JsonArray
import com.cynenix.mrshop.base.view.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ArrayAuthCallback(
    val activity: BaseActivity,
    val callback: ResponseCallback<JsonArray>)
    : Callback<JsonArray> {
    override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {
        if (ResponseUtils.isUnauthorized(response.code())) {
            ShopApi.loginWithStoredCredentials(activity, ArrayAuthRetryCallback(activity, callback))
        } else {
            callback.onResult(response.body())
        }
    }

    override fun onFailure(call: Call<JsonArray>, t: Throwable) {
        // A transport failure reports null, the same value callback gets for a missing body.
        callback.onResult(null)
    }

}
