/*
 * Wraps the sign-in response for callback. The body of a 200 response becomes ApiResponse data
 * with no message. Every other outcome gives null data and a message, using the same status
 * mapping as LoginResultCallback, and nothing is stored.
 */
package unnamed

import android.content.Context
import com.google.gson.JsonObject
import com.cynenix.gmsoftair.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignInResultCallback(

    val callback: ResponseCallback<ApiResponse<JsonObject>>,
    val context: Context
) :
    Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()

        // A 200 without a body is handled as an error and reaches the final else, because no
        // status branch matches 200.
        if (body != null && response.code() == 200) {
            callback.onResult(ApiResponse(body, null))
        } else {
            // The extracted server text matters only for status 400. For example, a 400 with no
            // text reports user_or_password_wrong.
            var error = ResponseUtils.errorMessage(response)
            if (response.code() == 401) {
                callback.onResult(ApiResponse(null, context.getString(R.string.auth_failed)))
            } else if (response.code() == 400) {
                callback.onResult(
                    ApiResponse(
                        null,
                        error
                            ?: context.getString(R.string.user_or_password_wrong)
                    )
                )
            } else if (response.code() == 500) {
                callback.onResult(
                    ApiResponse(
                        null,
                        context.getString(R.string.error_server_error)
                    )
                )
            } else {
                // Statuses other than 400 and 500, including 401, report auth_failed.
                callback.onResult(ApiResponse(null, context.getString(R.string.auth_failed)))
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // Network failures report auth_failed as well.
        callback.onResult(ApiResponse(null, context.getString(R.string.auth_failed)))
    }

}
