/*
 * Passes the JSON body of a 200 response to callback as ApiResponse data. Any other outcome gives
 * null data with a message chosen by status code. Unlike LoginCallback, it stores no session or
 * credentials.
 */
package unnamed

import android.content.Context
import com.google.gson.JsonObject
import com.cynenix.gmsoftair.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginResultCallback(
    val callback: ResponseCallback<ApiResponse<JsonObject>>,
    val context: Context)
    : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()

        // The `return if` returns only Unit here, and each branch ends in exactly one callback
        // call.
        return if (body != null && response.code() == 200) {
            callback.onResult(ApiResponse(body, null))
        } else {
            // The server's error text is used only for status 400, with user_or_password_wrong as
            // the fallback. Statuses 401, 500 and all others use fixed strings.
            var error = ResponseUtils.errorMessage(response)
            if (response.code() == 401) {
                callback.onResult(ApiResponse(null,context.getString(R.string.auth_failed)))
            } else if (response.code() == 400) {
                callback.onResult(ApiResponse(null,error?:context.getString(R.string.user_or_password_wrong)))
            } else if (response.code() == 500) {
                callback.onResult(ApiResponse(null,context.getString(R.string.error_server_error)))
            } else {
                callback.onResult(ApiResponse(null,context.getString(R.string.auth_failed)))
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        callback.onResult(ApiResponse(null,context.getString(R.string.auth_failed)))
    }

    }
