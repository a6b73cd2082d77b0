package unnamed

import android.content.Context
import com.cynenix.gmsoftair.R
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The Shopify customer session; the shop's server stands in for the Shopify store. */
class ShopifyLoginRepository(private val context: Context) {

    interface ShopifyService {
        @POST("shopify/login")
        fun login(@Body body: JsonObject): Call<JsonObject>
    }

    /** Signs the customer in and keeps the customer access token in the session preferences. */
    fun login(email: String?, password: String?, callback: ResultCallback<ShopifyResult<ShopifyToken, ApiError>>) {
        val body = JsonObject().apply {
            addProperty("email", email)
            addProperty("password", password)
        }
        JsonParser2.getRetrofit(context).create(ShopifyService::class.java).login(body).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val reply = response.body()
                val token = JsonParser2.toStringOrNull(reply?.get("access_token"))
                if (response.isSuccessful && token != null) {
                    JsonParser2.session(context).edit().putString(KEY_SHOPIFY_TOKEN, token).apply()
                    callback.onResult(ShopifyResult(ShopifyToken(token, JsonParser2.toStringOrNull(reply?.get("expires_at")))))
                } else {
                    callback.onError(ApiError(ResponseUtils.errorMessage(response) ?: context.getString(R.string.auth_failed)))
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                callback.onError(ApiError(context.getString(R.string.auth_failed)))
            }
        })
    }

    /** Forgets the customer access token. */
    fun logout(callback: ResultCallback<Unit>) {
        JsonParser2.session(context).edit().remove(KEY_SHOPIFY_TOKEN).apply()
        callback.onResult(Unit)
    }

    fun logoutAsync(callback: ResultCallback<Unit>) = logout(callback)
}
