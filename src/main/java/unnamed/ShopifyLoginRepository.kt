package unnamed

import android.content.Context
import com.cynenix.gmsoftair.R
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Path
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The Shopify customer session; the shop's server stands in for the Shopify store. */
class ShopifyLoginRepository(private val context: Context) {

    interface ShopifyService {
        @POST("shopify/login")
        fun login(@Body body: JsonObject): Call<JsonObject>

        @GET("shopify/products")
        fun products(@Query("collection") collection: String?, @Query("first") first: Int,
                     @Query("after") after: String?, @Query("query") query: String?,
                     @Query("sort_key") sortKey: String?, @Query("reverse") reverse: Boolean): Call<JsonObject>

        @GET("shopify/customer")
        fun customer(@Query("access_token") accessToken: String?): Call<JsonObject>

        @DELETE("shopify/customer/addresses/{id}")
        fun deleteAddress(@Path("id") id: String, @Query("access_token") accessToken: String?): Call<JsonObject>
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

    /** A collection with a page of its products: [first] of them after the [after] cursor. */
    fun getProductsByCategory(categoryId: String, first: Int, after: String?, sortKey: String?, reverse: Boolean,
                              callback: ResultCallback<Category>) =
        products(categoryId, first, after, null, sortKey, reverse, callback) { gson.fromJson(it, Category::class.java) }

    /** A page of the store's products, optionally matching [query]. */
    fun fetchProducts(first: Int, after: String?, query: String?, sortKey: String?, reverse: Boolean,
                      callback: ResultCallback<List<@JvmWildcard Product>>) =
        products(null, first, after, query, sortKey, reverse, callback) { reply ->
            reply.getAsJsonArray("products").map { gson.fromJson(it, Product::class.java) }
        }

    private fun <T> products(collection: String?, first: Int, after: String?, query: String?, sortKey: String?,
                             reverse: Boolean, callback: ResultCallback<T>, parse: (JsonObject) -> T) {
        JsonParser2.getRetrofit(context).create(ShopifyService::class.java)
            .products(collection, first, after, query, sortKey, reverse).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    val reply = response.body()
                    if (response.isSuccessful && reply != null) callback.onResult(parse(reply))
                    else callback.onError(ApiError(ResponseUtils.errorMessage(response) ?: context.getString(R.string.error_generic)))
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    callback.onError(ApiError(context.getString(R.string.error_generic)))
                }
            })
    }

    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    /** The customer of the stored customer access token. */
    fun fetchCustomer(callback: ResultCallback<in ShopifyCustomer>) {
        val token = JsonParser2.session(context).getString(KEY_SHOPIFY_TOKEN, null)
        JsonParser2.getRetrofit(context).create(ShopifyService::class.java).customer(token).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val body = response.body()
                if (response.isSuccessful && body != null) callback.onResult(gson.fromJson(body, ShopifyCustomer::class.java))
                else callback.onError(ApiError(ResponseUtils.errorMessage(response) ?: context.getString(R.string.auth_failed)))
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                callback.onError(ApiError(context.getString(R.string.auth_failed)))
            }
        })
    }

    /** Deletes one of the customer's addresses. */
    fun deleteAddress(id: String, callback: ResultCallback<Unit>) {
        val token = JsonParser2.session(context).getString(KEY_SHOPIFY_TOKEN, null)
        JsonParser2.getRetrofit(context).create(ShopifyService::class.java).deleteAddress(id, token).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (response.isSuccessful) callback.onResult(Unit)
                else callback.onError(ApiError(ResponseUtils.errorMessage(response) ?: context.getString(R.string.error_generic)))
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                callback.onError(ApiError(context.getString(R.string.error_generic)))
            }
        })
    }
}
