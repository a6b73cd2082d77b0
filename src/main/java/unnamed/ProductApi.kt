package unnamed

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The product lists. Each reply holds the page's products ("result"), the list's "count", its
 * "sort_orders" and "facets", and for a category the "category". Pages start at 1; "order" is a
 * sort order's key and "facets" the encoded filters. With countOnly the reply leaves out the
 * products. Each call hands the reply, or null when it fails, to the callback; a cancelled call
 * hands on nothing.
 */
object ProductApi : ApiClient() {

    interface ProductService {
        @GET("categories")
        fun getCategories(): Call<JsonObject>

        @GET("products")
        fun getCategoryProducts(@Query("id_category") categoryId: String?, @Query("order") order: String?,
                                @Query("facets") facets: String?, @Query("page") page: Int,
                                @Query("count_only") countOnly: Int): Call<JsonObject>

        @GET("products/by_path")
        fun getProducts(@Query("path") webPath: String, @Query("page") page: Int, @Query("count_only") countOnly: Int,
                        @Query("facets") facets: String?, @Query("order") order: String?): Call<JsonObject>

        @GET("products/special_offers")
        fun getSpecialOffers(@Query("order") order: String?, @Query("page") page: Int,
                             @Query("count_only") countOnly: Int): Call<JsonObject>

        @GET("products/new")
        fun getNewProducts(@Query("order") order: String?, @Query("page") page: Int, @Query("count_only") countOnly: Int,
                           @Query("facets") facets: String?): Call<JsonObject>

        @GET("products/gift")
        fun getGiftProducts(@Query("order") order: String?, @Query("page") page: Int,
                            @Query("count_only") countOnly: Int): Call<JsonObject>

        @GET("products/brand")
        fun getBrandProducts(@Query("id_brand") brandId: String, @Query("order") order: String?, @Query("page") page: Int,
                             @Query("count_only") countOnly: Int, @Query("facets") facets: String?): Call<JsonObject>

        @GET("products/{id}")
        fun getProduct(@Path("id") id: String?): Call<JsonObject>

        @GET("returns")
        fun getReturns(): Call<JsonArray>

        @GET("returns/{id}")
        fun getReturn(@Path("id") id: String?): Call<JsonObject>

        @POST("returns")
        fun createReturn(@Body body: JsonObject): Call<JsonObject>
    }

    private fun service(context: Context): ProductService =
        getAuthorizedRetrofit(context, false).create(ProductService::class.java)

    private fun flag(value: Boolean) = if (value) 1 else 0

    private fun enqueue(call: Call<JsonObject>, callback: ResponseCallback<JsonObject>): Call<JsonObject> {
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                callback.onResult(if (response.isSuccessful) response.body() else null)
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                if (!call.isCanceled) callback.onResult(null)
            }
        })
        return call
    }

    /** One product, for its page. */
    @JvmStatic
    fun getProduct(context: Context, id: String?, callback: ResponseCallback<JsonObject>): Call<JsonObject> =
        enqueue(service(context).getProduct(id), callback)

    /** A list that the shop's web address names, e.g. a category's path. */
    @JvmStatic
    fun getProducts(context: Context, webPath: String, page: Int, countOnly: Boolean, facets: String?, order: String?,
                    callback: ResponseCallback<JsonObject>): Call<JsonObject> =
        enqueue(service(context).getProducts(webPath, page, flag(countOnly), facets, order), callback)

    @JvmStatic
    fun getSpecialOffers(context: Context, order: String?, page: Int, countOnly: Boolean,
                         callback: ResponseCallback<JsonObject>): Call<JsonObject> =
        enqueue(service(context).getSpecialOffers(order, page, flag(countOnly)), callback)

    @JvmStatic
    fun getNewProducts(context: Context, order: String?, page: Int, countOnly: Boolean, facets: String?,
                       callback: ResponseCallback<JsonObject>): Call<JsonObject> =
        enqueue(service(context).getNewProducts(order, page, flag(countOnly), facets), callback)

    @JvmStatic
    fun getGiftProducts(context: Context, order: String?, page: Int, countOnly: Boolean,
                        callback: ResponseCallback<JsonObject>): Call<JsonObject> =
        enqueue(service(context).getGiftProducts(order, page, flag(countOnly)), callback)

    @JvmStatic
    fun getBrandProducts(context: Context, brandId: String, order: String?, page: Int, countOnly: Boolean,
                         facets: String?, callback: ResponseCallback<JsonObject>): Call<JsonObject> =
        enqueue(service(context).getBrandProducts(brandId, order, page, flag(countOnly), facets), callback)

    /** A category's products, those of its subcategories included; with no category, the whole shop's. */
    @JvmStatic
    fun getCategoryProducts(context: Context, categoryId: String?, order: String?, facets: String?, page: Int,
                            countOnly: Boolean, callback: ResponseCallback<JsonObject>): Call<JsonObject> =
        enqueue(service(context).getCategoryProducts(categoryId, order, facets, page, flag(countOnly)), callback)

    /** The category tree: the shop's root category, each with its "children". */
    @JvmStatic
    fun getCategories(context: Context, callback: ResponseCallback<JsonObject>): Call<JsonObject> =
        enqueue(service(context).getCategories(), callback)

    /** The customer's returns; null when the request fails. */
    fun requestHistory(context: Context, callback: ResponseCallback<JsonArray>) {
        send(service(context).getReturns(), callback)
    }

    /** One of the customer's returns; null when the request fails. */
    fun getReturnDetails(context: Context, returnId: String?, callback: ResponseCallback<JsonObject>) {
        send(service(context).getReturn(returnId), callback)
    }

    /** Asks a return of the products (id and quantity) of an order; the created return, or null when it is refused. */
    fun sendReturn(context: Context, idOrder: String, reason: String, products: List<Product>,
                   callback: ResponseCallback<ApiResponse<JsonObject>>) {
        val lines = JsonArray()
        products.forEach { product ->
            lines.add(JsonObject().apply { addProperty("id", product.id); addProperty("quantity", product.quantity) })
        }
        val body = JsonObject().apply {
            addProperty("id_order", idOrder)
            addProperty("reason", reason)
            add("products", lines)
        }
        send(service(context).createReturn(body), object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                callback.onResult(result?.let { ApiResponse(it, null) })
            }
        })
    }

    private fun <T> send(call: Call<T>, callback: ResponseCallback<T>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                callback.onResult(if (response.isSuccessful) response.body() else null)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                callback.onResult(null)
            }
        })
    }
}
