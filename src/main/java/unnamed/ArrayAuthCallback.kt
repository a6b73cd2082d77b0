package unnamed

import com.google.gson.JsonArray
import com.cynenix.mrshop.base.view.BaseActivity

class ArrayAuthCallback(
    val activity: BaseActivity,
    val callback: ResponseCallback<JsonArray?>)
    : RetrofitCallback<JsonArray> {
    override fun onResponse(call: ApiCall<JsonArray>, response: Response2<JsonArray>) {
        // On 401, logs in with stored credentials and lets the retry callback repeat the request.
        if (ResponseUtils.isUnauthorized(response.code())) {
            ShopApi.loginWithStoredCredentials(activity, ArrayAuthRetryCallback(activity, callback))
        } else {
            callback.onResult(response.body())
        }
    }

    /**
     * Transport failures reach callers as null.
     */
    override fun onFailure(call: ApiCall<JsonArray>, t: Throwable) {
        callback.onResult(null)
    }

}
