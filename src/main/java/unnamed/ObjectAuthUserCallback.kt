package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity

class ObjectAuthUserCallback(
    val activity: BaseActivity,
    val callback: ResponseCallback<JsonObject?>)
    : RetrofitCallback<JsonObject> {
    override fun onResponse(call: ApiCall<JsonObject>, response: Response2<JsonObject>) {
        // On 401, logs in with stored credentials and lets the retry callback repeat the request.
        if (ResponseUtils.isUnauthorized(response.code())) {
            ShopApi.loginWithStoredCredentials(activity, ObjectAuthUserRetryCallback(activity, callback))
        } else {
            callback.onResult(response.body())
        }
    }

    /**
     * Transport failures also reach callers as null.
     */
    override fun onFailure(call: ApiCall<JsonObject>, t: Throwable) {
        callback.onResult(null)
    }

}
