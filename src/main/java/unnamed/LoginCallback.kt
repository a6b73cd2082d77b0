/*
 * Handles the login response. On status 200 with a body, it parses the user info and stores the
 * session, the customer id and whatever a silent re-login needs, then reports ApiResponse(true,
 * null). Any other outcome reports false with a message, and the server's own error text takes
 * priority over fixed strings chosen by status code.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.cynenix.gmsoftair.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginCallback(
    val context: Context,
    val email: String?,
    val password: String?,
    val provider: String?,
    val callback: ResponseCallback<ApiResponse<Boolean>>)
    : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()

        if (body != null && response.code() == 200) {
            // The naming policy maps snake_case JSON keys such as customer_name onto camelCase
            // fields such as customerName.
            val userInfo = GsonBuilder().setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(body, LoginUserInfo::class.java)
            Logger.tag("Login").info("UserInfo:\n$userInfo")
            // User Info Valid

            val cookie = userInfo.session.token
            // The name is split at its first space. "First Middle Last" is stored as "First" and
            // "Middle Last". A single word is stored as the first name with an empty last name. A
            // null email falls back to getEmail(context).
            ShopApi.saveSession(context, email ?: getEmail(context), null, userInfo.customerName?.substringBefore(' '),
                userInfo.customerName?.substringAfter(' ', ""), null, cookie, userInfo.refreshToken)
            ActivityUtils.setCustomerId(context, userInfo.customerId)
            // What the silent re-login needs: the password of an e-mail login, a social login's provider.
            if (password != null) setPassword(context, password)
            if (provider != null) setProvider(context, provider)

            //Success
            callback.onResult(ApiResponse(true, null))
        } else {
            var error = ResponseUtils.errorMessage(response)
            // TextUtils.isEmpty treats both null and "" as empty, so the code returns early only
            // when the server sent real text.
            if (!TextUtils.isEmpty(error)) {
                callback.onResult(ApiResponse(false, error))
                return
            }
            // For example, a 400 without server text yields user_or_password_wrong, and a 403
            // falls to auth_failed.
            callback.onResult(ApiResponse(false, when(response.code())
            {
                400 -> context.getString(R.string.user_or_password_wrong)
                500 -> context.getString(R.string.error_server_error)
                else -> context.getString(R.string.auth_failed)

            }))

        }
    }

    /**
     * A transport failure gives the same auth_failed message as an unrecognized status.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            callback.onResult(ApiResponse(false, context.getString(R.string.auth_failed)))
        }

}
