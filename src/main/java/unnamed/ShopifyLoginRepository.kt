package unnamed

import android.content.Context
import io.realm.RealmList
import com.cynenix.gmsoftair.R
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import retrofit2.http.Body
import retrofit2.http.DELETE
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

        @DELETE("shopify/customer")
        fun logout(@Query("access_token") accessToken: String): Call<JsonObject>

        @DELETE("shopify/addresses")
        fun deleteAddress(@Query("access_token") accessToken: String?, @Query("id") id: String): Call<JsonObject>

        @POST("shopify/checkout")
        fun createCheckout(@Query("access_token") accessToken: String?): Call<JsonObject>

        @GET("shopify/checkout")
        fun checkout(@Query("access_token") accessToken: String?, @Query("id") id: String): Call<JsonObject>
    }

    /** Signs the customer in and keeps the customer access token in the session preferences. */
    fun login(email: String?, password: String?, callback: ResultCallback<ShopifyResult<ShopifyToken, ApiError>>) {
        val body = JsonObject().apply {
            addProperty("email", email)
            addProperty("password", password)
        }
        send(service().login(body), R.string.auth_failed, callback) { reply ->
            ApiClient.toStringOrNull(reply?.get("access_token"))?.let { token ->
                ApiClient.session(context).edit().putString(KEY_SHOPIFY_TOKEN, token).apply()
                ShopifyResult(ShopifyToken(token, ApiClient.toStringOrNull(reply?.get("expires_at"))))
            }
        }
    }

    /** Ends the session in the store and forgets the customer access token. */
    fun logout(callback: ResultCallback<Unit>) {
        val token = ShopifySessionStore.load(context)?.accessToken ?: return callback.onResult(Unit)
        ApiClient.session(context).edit().remove(KEY_SHOPIFY_TOKEN).apply()
        send(service().logout(token), R.string.error_generic, callback) { Unit }
    }

    fun logoutAsync(callback: ResultCallback<Unit>) = logout(callback)

    /** A collection with a page of its products: [first] of them after the [after] cursor. */
    fun getProductsByCategory(categoryId: String, first: Int, after: String?, sortKey: String?, reverse: Boolean,
                              callback: ResultCallback<Category>) =
        products(categoryId, first, after, null, sortKey, reverse, callback) { reply ->
            Category().apply {
                id = ApiClient.toStringOrNull(reply.get("id"))
                products = RealmList<Product>().apply { addAll(mapProducts(reply)) }
            }
        }

    /** A page of the store's products, optionally matching [query]. */
    fun fetchProducts(first: Int, after: String?, query: String?, sortKey: String?, reverse: Boolean,
                      callback: ResultCallback<List<@JvmWildcard Product>>) =
        products(null, first, after, query, sortKey, reverse, callback) { mapProducts(it) }

    /** The page's Storefront products as the app's, each with the cursor that pages on after it. */
    private fun mapProducts(reply: JsonObject): List<Product> = reply.getAsJsonObject("products").getAsJsonArray("edges").map { edge ->
        val node = gson.fromJson(edge.asJsonObject.get("node"), ShopSchema.ProductAdaptee::class.java)
        ProductInfoFactory.INSTANCE.createProduct(node, null, true).apply {
            paginationKey = ApiClient.toStringOrNull(edge.asJsonObject.get("cursor"))
        }
    }

    private fun <T> products(collection: String?, first: Int, after: String?, query: String?, sortKey: String?,
                             reverse: Boolean, callback: ResultCallback<T>, parse: (JsonObject) -> T) =
        send(service().products(collection, first, after, query, sortKey, reverse), R.string.error_generic, callback) { reply ->
            reply?.let(parse)
        }

    private fun service(): ShopifyService = ApiClient.getRetrofit(context).create(ShopifyService::class.java)

    /**
     * Sends the call: a successful reply that [parse] makes a value goes to onResult; anything else to
     * onError, with the server's message or the [failure] text.
     */
    private fun <T> send(call: Call<JsonObject>, failure: Int, callback: ResultCallback<in T>, parse: (JsonObject?) -> T?) {
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val value = if (response.isSuccessful) parse(response.body()) else null
                if (value != null) callback.onResult(value)
                else callback.onError(ApiError(ResponseUtils.errorMessage(response) ?: context.getString(failure)))
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                callback.onError(ApiError(context.getString(failure)))
            }
        })
    }

    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    /** The customer of the stored customer access token. */
    fun fetchCustomer(callback: ResultCallback<in ShopifyCustomer>) {
        val token = ApiClient.session(context).getString(KEY_SHOPIFY_TOKEN, null)
        send(service().customer(token), R.string.auth_failed, callback) { body ->
            body?.let { gson.fromJson(it, ShopifyCustomer::class.java) }
        }
    }

    /** Deletes one of the customer's addresses in the store. */
    fun deleteAddress(id: String, callback: ResultCallback<Unit>) {
        val token = ApiClient.session(context).getString(KEY_SHOPIFY_TOKEN, null)
        send(service().deleteAddress(token, id), R.string.error_generic, callback) { Unit }
    }

    /** A web checkout of the customer's cart in the store. */
    fun createCheckout(callback: ResultCallback<ShopifyCheckout>) =
        send(service().createCheckout(ShopifySessionStore.load(context)?.accessToken), R.string.error_order_payment, callback) { body ->
            body?.let { gson.fromJson(it, ShopifyCheckout::class.java) }
        }

    /** The status poll of the checkout [id]. */
    fun fetchCheckoutStatus(id: String, callback: ResultCallback<ShopifyResponses.CheckoutPoll>) =
        send(service().checkout(ShopifySessionStore.load(context)?.accessToken, id), R.string.error_generic, callback) { body ->
            body?.let { gson.fromJson(it, ShopifyResponses.CheckoutPoll::class.java) }
        }

    /** The payment of the checkout [id]: the order that it made, if any. */
    fun fetchPaymentStatus(id: String, callback: ResultCallback<ShopifyResponses.PaymentStatus>) =
        send(service().checkout(ShopifySessionStore.load(context)?.accessToken, id), R.string.error_generic, callback) { body ->
            body?.let { gson.fromJson(it, ShopifyResponses.PaymentStatus::class.java) }
        }
}
