/*
 * Reports the outcome of a password-reset request as ApiResponse<Boolean>. An unauthorized status
 * starts a stored-credential login, and PasswordResetRetryCallback then repeats the request for
 * the same email. Otherwise success requires both status 200 and a body.
 */
package unnamed

import com.google.gson.JsonObject
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PasswordResetCallback(
    val activity: BaseActivity,
    val callback: ResponseCallback<ApiResponse<Boolean>>,
    val email: String?
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (ResponseUtils.isUnauthorized(response.code())) {
            ShopApi.loginWithStoredCredentials(
                activity,
                PasswordResetRetryCallback(activity, email, callback)
            )
        } else {
            // A 200 without a body counts as failure and falls to the error branch.
            if (response.body() != null && response.code() == 200) {
                // On success, the message field holds whatever ResponseUtils.errorMessage extracts
                // from the response, and that may be null.
                callback.onResult(ApiResponse(true, ResponseUtils.errorMessage(response)))
            } else {
                var message = ResponseUtils.errorMessage(response)
                // Only a 400 can surface the server's message. Other statuses and transport
                // failures use error_generic.
                if (response.code() == 400) {
                    callback.onResult(
                        ApiResponse(
                            false,
                            message ?: activity.getString(R.string.error_generic)
                        )
                    )
                } else {
                    callback.onResult(ApiResponse(false, activity.getString(R.string.error_generic)))
                }
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        callback.onResult(ApiResponse(false, activity.getString(R.string.error_generic)))
    }

}
