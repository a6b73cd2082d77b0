package unnamed

import android.content.Context
import android.text.TextUtils
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.cynenix.gmsoftair.R

class LoginCallback(
    val context: Context,
    val email: String,
    val password: String,
    val token: String,
    val callback: ResponseCallback<ApiResponse<Boolean>?>)
    : RetrofitCallback<JsonObject> {
    override fun onResponse(call: ApiCall<JsonObject>, response: Response2<JsonObject>) {
        val body = response.body()

        if (body != null && response.code() == 200) {
            // Snake_case JSON keys map to camelCase fields, e.g. customer_id fills customerId.
            val userInfo = GsonBuilder().setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(body, LoginUserInfo::class.java)
            Logger.withTag("Login").info("UserInfo:\n$userInfo")
            // User Info Valid

            val cookie = userInfo.session.token
            // The session is saved before the caller hears of success, so the caller can rely on
            // it.
            ShopApi.saveSession(context, userInfo.customerId,userInfo.customerName,email,password,token, userInfo.customerGroup,cookie)

            //Success
            callback.onResult(ApiResponse(true, null))
        } else {
            var error = ResponseUtils.errorMessage(response)
            // A non-empty server message wins over the code-based message below.
            if (!TextUtils.isEmpty(error)) {
                callback.onResult(ApiResponse(false, error))
                return
            }
            // Every failure reports false with a message, never null.
            callback.onResult(ApiResponse(false, when(response.code())
            {
                400 -> context.getString(R.string.user_or_password_wrong)
                500 -> context.getString(R.string.error_server_error)
                else -> context.getString(R.string.auth_failed)

            }))

        }
    }

    /**
     * Transport errors report auth_failed.
     */
    override fun onFailure(call: ApiCall<JsonObject>, t: Throwable) {
            callback.onResult(ApiResponse(false, context.getString(R.string.auth_failed)))
        }

}
