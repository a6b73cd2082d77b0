package unnamed

import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The server calls of the cart and the checkout. */
object CheckoutApi {

    interface CheckoutService {
        @GET("cart")
        fun getCart(@Query("id_guest") idGuest: Int?): Call<JsonObject>

        @POST("cart/add")
        fun addToCart(@Query("id_guest") idGuest: Int?, @Body body: JsonObject): Call<JsonObject>

        @GET("checkout/custom_fields")
        fun getCheckoutCustomFields(@Query("id_guest") idGuest: Int?): Call<JsonElement>

        @POST("checkout/custom_fields")
        fun updateCustomFields(@Query("id_guest") idGuest: Int?, @Body body: JsonObject): Call<JsonObject>

        @GET("checkout/payment_methods")
        fun getPaymentMethods(@Query("id_guest") idGuest: Int?): Call<JsonArray>

        @GET("checkout/carriers")
        fun getCarriers(@Query("id_guest") idGuest: Int?): Call<JsonObject>

        @POST("checkout/carrier")
        fun chooseCarrier(@Query("id_guest") idGuest: Int?, @Body body: JsonObject): Call<JsonObject>

        @GET("checkout/pickup_points")
        fun getPickupPoints(@Query("id_guest") idGuest: Int?, @Query("lat") lat: Double, @Query("lng") lng: Double,
                            @Query("radius") radius: Int): Call<JsonArray>

        @GET("checkout/summary")
        fun getOrderSummary(@Query("id_guest") idGuest: Int?, @Query("payment_method") paymentMethod: String?): Call<JsonObject>

        @POST("checkout/addresses")
        fun chooseAddresses(@Query("id_guest") idGuest: Int?, @Body body: JsonObject): Call<JsonObject>

        @POST("checkout/order")
        fun placeOrder(@Query("id_guest") idGuest: Int?, @Body body: JsonObject): Call<JsonObject>

        @GET("checkout/payment_status")
        fun getPaymentStatus(@Query("id_cart") cartId: String?): Call<JsonObject>

        @POST("checkout/confirm_payment")
        fun confirmPayment(@Query("id_guest") idGuest: Int?, @Body body: JsonObject): Call<JsonObject>

        @POST("checkout/stripe/pay")
        fun payWithStripePaymentMethod(@Query("id_guest") idGuest: Int?, @Body body: JsonObject): Call<JsonObject>

        @POST("checkout/stripe/confirm")
        fun confirmStripePayment(@Query("id_guest") idGuest: Int?, @Body body: JsonObject): Call<JsonObject>

        @POST("checkout/braintree/pay")
        fun payWithBraintreeNonce(@Query("id_guest") idGuest: Int?, @Body body: JsonObject): Call<JsonObject>

        @retrofit2.http.FormUrlEncoded
        @POST
        fun postForm(@retrofit2.http.Url url: String, @retrofit2.http.FieldMap fields: Map<String, String>): Call<okhttp3.ResponseBody>
    }

    private fun service(activity: BaseActivity): CheckoutService =
        ApiClient.getAuthorizedRetrofit(activity, false).create(CheckoutService::class.java)

    /** The guest id that the setup gave, which names a guest's cart and addresses; null if none. */
    fun guestId(activity: BaseActivity): Int? =
        ApiClient.session(activity).getInt(ActivityUtils.KEY_GUEST_ID, 0).takeIf { it > 0 }

    /** The message of an error reply, else the generic error. */
    fun errorMessage(activity: BaseActivity, response: Response<*>?): String = try {
        com.google.gson.JsonParser.parseString(response!!.errorBody()!!.string()).asJsonObject.get("message").asString
    } catch (e: Exception) {
        activity.getString(com.cynenix.gmsoftair.R.string.error_generic)
    }

    /** The checkout's custom-field groups, each field holding the value that the cart has. */
    fun getCheckoutCustomFields(activity: BaseActivity, callback: ResponseCallback<ApiResponse<List<CustomFieldGroup>>>) {
        service(activity).getCheckoutCustomFields(guestId(activity)).enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                callback.onResult(if (response.isSuccessful) ApiResponse(CustomFieldGroup.fromJson(response.body().toString()), null)
                else ApiResponse(null, errorMessage(activity, response)))
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                callback.onResult(ApiResponse(null, activity.getString(com.cynenix.gmsoftair.R.string.no_internet)))
            }
        })
    }

    /** Saves the values of one area's custom fields in the cart; data is true when the server took them. */
    fun updateCustomFields(activity: BaseActivity, area: CustomFieldGroup.Area, values: List<CustomFieldUpdateValue>,
                           callback: ResponseCallback<ApiResponse<Boolean>>) {
        val fields = JsonArray()
        for (value in values) {
            fields.add(JsonObject().apply {
                addProperty("id", value.id)
                add("value", Gson().toJsonTree(value.value))
            })
        }
        val body = JsonObject().apply {
            addProperty("area", area.name.lowercase())
            add("fields", fields)
        }
        service(activity).updateCustomFields(guestId(activity), body).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                callback.onResult(ApiResponse(response.isSuccessful, if (response.isSuccessful) null else errorMessage(activity, response)))
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                callback.onResult(ApiResponse(false, activity.getString(com.cynenix.gmsoftair.R.string.no_internet)))
            }
        })
    }

    /** The cart of the customer, or of this install's guest; null when it can't be had. */
    @JvmStatic
    fun fetchCart(activity: BaseActivity, callback: ResponseCallback<JsonObject>) {
        val guestId = ApiClient.session(activity).getInt(ActivityUtils.KEY_GUEST_ID, 0)
        service(activity).getCart(if (guestId > 0) guestId else null).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                callback.onResult(if (response.isSuccessful) response.body() else null)
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                callback.onResult(null)
            }
        })
    }

    /** Adds [quantity] of the product in its combination [attributeId] (null if it has none) to that cart; answers the cart. */
    fun addToCart(activity: BaseActivity, productId: String?, attributeId: String?, quantity: Int,
                  callback: ResponseCallback<ApiResponse<JsonObject>>) {
        val body = JsonObject().apply {
            addProperty("id_product", productId)
            addProperty("id_product_attribute", attributeId)
            addProperty("quantity", quantity)
        }
        checkout(activity, service(activity).addToCart(guestId(activity), body), callback)
    }

    /** Answers a checkout call with its body, or with the server's message. */
    private fun <T> checkout(activity: BaseActivity, call: Call<T>, callback: ResponseCallback<ApiResponse<T>>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                callback.onResult(if (response.isSuccessful) ApiResponse(response.body(), null)
                else ApiResponse(null, errorMessage(activity, response)))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                callback.onResult(ApiResponse(null, activity.getString(com.cynenix.gmsoftair.R.string.no_internet)))
            }
        })
    }

    fun fetchPaymentMethods(activity: BaseActivity, callback: ResponseCallback<ApiResponse<JsonArray>>) =
        checkout(activity, service(activity).getPaymentMethods(guestId(activity)), callback)

    /** {"carriers": [...], "selected": the code of the cart's carrier or null}. */
    fun fetchCarriers(activity: BaseActivity, callback: ResponseCallback<ApiResponse<JsonObject>>) =
        checkout(activity, service(activity).getCarriers(guestId(activity)), callback)

    /** Gives the cart a carrier, and the pickup point (its code) of a carrier that needs one; answers the summary. */
    fun chooseCarrier(activity: BaseActivity, carrierId: Int, pickupPoint: String?, callback: ResponseCallback<ApiResponse<JsonObject>>) {
        val body = JsonObject().apply {
            addProperty("id_carrier", carrierId)
            addProperty("id_pickup_point", pickupPoint)
        }
        checkout(activity, service(activity).chooseCarrier(guestId(activity), body), callback)
    }

    fun fetchPickupPoints(activity: BaseActivity, lat: Double, lng: Double, radius: Int, callback: ResponseCallback<ApiResponse<JsonArray>>) =
        checkout(activity, service(activity).getPickupPoints(guestId(activity), lat, lng, radius), callback)

    /** The cart as the order will be: lines, rules, carrier, pickup point, totals, payment method. */
    fun fetchOrderSummary(activity: BaseActivity, paymentMethod: String?, callback: ResponseCallback<ApiResponse<JsonObject>>) =
        checkout(activity, service(activity).getOrderSummary(guestId(activity), paymentMethod), callback)

    /** Places the cart's order; the reply has the order's reference and message. */
    fun placeOrder(activity: BaseActivity, paymentMethod: String?, note: String?, paymentInfo: JsonObject?,
                   callback: ResponseCallback<ApiResponse<JsonObject>>) {
        val body = JsonObject().apply {
            addProperty("payment_method", paymentMethod)
            addProperty("note", note)
            add("payment_info", paymentInfo)
        }
        checkout(activity, service(activity).placeOrder(guestId(activity), body), callback)
    }

    /** The payment app's charge [chargeId] of the placed order, paid; the reply has the order's reference and message. */
    fun confirmPayment(activity: BaseActivity, paymentMethod: String?, chargeId: String?, callback: ResponseCallback<ApiResponse<JsonObject>>) {
        val body = JsonObject().apply {
            addProperty("payment_method", paymentMethod)
            addProperty("charge_id", chargeId)
        }
        checkout(activity, service(activity).confirmPayment(guestId(activity), body), callback)
    }

    /** Pays the placed order with Stripe's card [paymentMethodId]; the reply has the message, or the intent's next action. */
    fun payWithStripePaymentMethod(activity: BaseActivity, note: String?, paymentMethodId: String?, paymentType: String?,
                                   callback: ResponseCallback<ApiResponse<JsonObject>>) {
        val body = JsonObject().apply {
            addProperty("note", note)
            addProperty("payment_method_id", paymentMethodId)
            addProperty("payment_type", paymentType)
        }
        checkout(activity, service(activity).payWithStripePaymentMethod(guestId(activity), body), callback)
    }

    /** Confirms the placed order's Stripe payment intent [paymentId] after its next action. */
    fun confirmStripePayment(activity: BaseActivity, note: String?, paymentId: String?, paymentType: String?,
                             callback: ResponseCallback<ApiResponse<JsonObject>>) {
        val body = JsonObject().apply {
            addProperty("note", note)
            addProperty("payment_intent_id", paymentId)
            addProperty("payment_type", paymentType)
        }
        checkout(activity, service(activity).confirmStripePayment(guestId(activity), body), callback)
    }

    /** Pays the placed order with Braintree's [nonce] (drop-in or PayPal). */
    fun payWithBraintreeNonce(activity: BaseActivity, note: String?, nonce: String?, paymentMethod: String?,
                              callback: ResponseCallback<ApiResponse<JsonObject>>) {
        val body = JsonObject().apply {
            addProperty("note", note)
            addProperty("nonce", nonce)
            addProperty("payment_method", paymentMethod)
        }
        checkout(activity, service(activity).payWithBraintreeNonce(guestId(activity), body), callback)
    }

    /** Gives the cart its delivery and invoice addresses. */
    fun chooseAddresses(activity: BaseActivity, delivery: String?, invoice: String?, callback: ResponseCallback<ApiResponse<JsonObject>>) {
        val body = JsonObject().apply {
            addProperty("id_address_delivery", delivery)
            addProperty("id_address_invoice", invoice)
        }
        checkout(activity, service(activity).chooseAddresses(guestId(activity), body), callback)
    }

    /** The payment of the cart [cartId]: the server's message once it is paid, else null. */
    fun checkPaymentStatus(activity: BaseActivity, cartId: String?, callback: ResponseCallback<String>) =
        checkout(activity, service(activity).getPaymentStatus(cartId), object : ResponseCallback<ApiResponse<JsonObject>> {
            override fun onResult(result: ApiResponse<JsonObject>?) {
                callback.onResult(result?.data?.get("message")?.asString)
            }
        })

    /** The payment of the stored cart: true once it is paid. */
    fun checkPaymentStatus(activity: BaseActivity, callback: ResponseCallback<Boolean>) =
        checkPaymentStatus(activity, DbHelper.getInstance()?.findFirstCartItem()?.cartId, object : ResponseCallback<String> {
            override fun onResult(result: String?) = callback.onResult(result != null)
        })

    /** Posts a payment form to [url] (relative to [baseUrl]); the answer is the page that it returns, else null. */
    fun postPaymentForm(activity: BaseActivity, baseUrl: String?, url: String?, postData: Map<String, String>?, callback: ResponseCallback<String>) {
        val target = java.net.URL(java.net.URL(baseUrl), url).toString()
        service(activity).postForm(target, postData ?: emptyMap()).enqueue(object : Callback<okhttp3.ResponseBody> {
            override fun onResponse(call: Call<okhttp3.ResponseBody>, response: Response<okhttp3.ResponseBody>) {
                callback.onResult(if (response.isSuccessful) response.body()?.string() else null)
            }

            override fun onFailure(call: Call<okhttp3.ResponseBody>, t: Throwable) {
                callback.onResult(null)
            }
        })
    }
}
