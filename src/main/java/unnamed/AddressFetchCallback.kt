package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity

class AddressFetchCallback(
    val activity: BaseActivity,
    val addressId: String,
    val callback: ResponseCallback<JsonObject?>
) :
    RetrofitCallback<JsonObject> {

    override fun onResponse(
        call: ApiCall<JsonObject>,
        response: Response2<JsonObject>
    ) {
        // On 401, re-login and let the retry callback repeat the request.
        if (ResponseUtils.isUnauthorized(response.code())) {
            ShopApi.loginWithStoredCredentials(
                activity,
                AddressFetchRetryCallback(activity, addressId, callback)
            )
        } else {
            // The loading flag is cleared only on this non-401 path.
            activity.analyticsManager?.setAddressLoading(addressId, false)

            var ret: JsonObject? = null
            // Any 2xx with a body is passed through; everything else becomes null.
            if (response.body() != null && response.isSuccessful) {
                ret = response.body()
            }
            callback.onResult(ret)
        }

    }

    /**
     * Failures also yield null.
     */
    override fun onFailure(call: ApiCall<JsonObject>, t: Throwable) {
        callback.onResult(null)
    }

}
