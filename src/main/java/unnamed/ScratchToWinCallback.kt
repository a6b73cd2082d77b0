/*
 * Hands the scratch-to-win JSON body to callback. An unauthorized status triggers a login with
 * stored credentials first, and ScratchToWinRetryCallback then repeats the initialization.
 */
package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScratchToWinCallback(
    val activity: BaseActivity,
    val callback: ResponseCallback<JsonObject>)
    : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (ResponseUtils.isUnauthorized(response.code())) {
            ShopApi.loginWithStoredCredentials(activity, ScratchToWinRetryCallback(activity, callback))
        } else {
            callback.onResult(response.body())
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // Failures and missing bodies both reach callback as null.
        callback.onResult(null)
    }

}
