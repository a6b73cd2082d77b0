/*
 * Keeps the cart screen's empty flag and sends quantity and coupon changes to the server through a
 * Retrofit service built for each call. Every successful answer is the whole cart: store asks
 * DbHelper to clear the stored cart and store the new JSON, updates the cart badge and passes the
 * result to the listener. refresh fetches the cart alone and reload shows what DbHelper holds. An
 * error answer to a change shows the server's message and then refreshes the cart.
 */
package unnamed

import androidx.databinding.ObservableBoolean
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hwangjr.rxbus.RxBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The cart screen's state and its server calls. Every change answers with the whole cart, which is
 * stored through DbHelper and handed to the listener.
 */
class CartViewModel(private val activity: BaseActivity?, private val listener: Listener) {

    interface Listener {
        fun showErrorDialog(message: String?)
        fun showMessageDialog(message: String?)
        fun showInfoSnackbar(message: String?)
        fun showErrorSnackbar(message: String?)
        fun onCartUpdated(cart: Cart?)
        fun onCartRefreshed(cart: Cart?)
    }

    /**
     * Each call posts a JSON body and passes the guest id as id_guest; Retrofit leaves the query
     * out when guestId gives null.
     */
    interface CartService {
        @POST("cart/update")
        fun updateQuantity(@Query("id_guest") idGuest: Int?, @Body body: JsonObject): Call<JsonObject>

        @POST("cart/coupon")
        fun addCoupon(@Query("id_guest") idGuest: Int?, @Body body: JsonObject): Call<JsonObject>

        @POST("cart/coupon/remove")
        fun removeCoupon(@Query("id_guest") idGuest: Int?, @Body body: JsonObject): Call<JsonObject>
    }

    /** True while the cart has no rows. */
    val emptyState = ObservableBoolean(false)
    var cartId: String? = null

    fun setCartEmpty(empty: Boolean) = emptyState.set(empty)

    /** Fetches the cart from the server. */
    fun refresh() {
        val activity = activity ?: return
        CheckoutApi.fetchCart(activity, object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                // A fetched cart is stored with updated false, so the listener gets
                // onCartRefreshed but not onCartUpdated.
                if (result != null) store(result, false)
                else listener.showErrorSnackbar(activity.getString(R.string.cart_connection_error))
            }
        })
    }

    /** Shows the cart stored last. */
    fun reload() {
        // Nothing is shown when DbHelper or its stored cart is missing.
        DbHelper.getInstance()?.findFirstCartItem()?.let { listener.onCartRefreshed(it) }
    }

    /** A quantity of 0 deletes the line. */
    fun updateQuantity(item: CartItem, quantity: Double): Call<JsonObject> {
        val body = JsonObject()
        body.addProperty("id_product", item.productId)
        body.addProperty("id_product_attribute", item.variantId)
        body.addProperty("quantity", quantity)
        // The caller gets the enqueued call and may cancel it; send's onFailure stays silent for a
        // cancelled call.
        return send(service().updateQuantity(guestId(), body), null)
    }

    fun applyCoupon(code: String) {
        send(service().addCoupon(guestId(), code(code)), activity!!.getString(R.string.cart_coupon_added))
    }

    /** Takes the coupon with this code off the cart. */
    fun applyDiscountCode(code: String?) {
        send(service().removeCoupon(guestId(), code(code)), activity!!.getString(R.string.cart_coupon_removed))
    }

    /**
     * Trims the code, so " abc " is sent as "abc"; a null code goes out as a JSON null.
     */
    private fun code(code: String?): JsonObject = JsonObject().apply { addProperty("code", code?.trim()) }

    private fun service(): CartService =
        ApiClient.getAuthorizedRetrofit(activity!!, false).create(CartService::class.java)

    /**
     * Reads the saved guest id; 0 or less, which includes a missing key, becomes null so no
     * id_guest is sent.
     */
    private fun guestId(): Int? = ApiClient.session(activity).getInt(ActivityUtils.KEY_GUEST_ID, 0).takeIf { it > 0 }

    /** The server's message on an error; the cart is fetched again so that it shows what the server holds. */
    private fun send(call: Call<JsonObject>, done: String?): Call<JsonObject> {
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val body = response.body()
                // A successful status with an empty body counts as an error and takes the dialog
                // branch.
                if (response.isSuccessful && body != null) {
                    store(body, true)
                    if (done != null) listener.showInfoSnackbar(done)
                } else {
                    listener.showErrorDialog(errorMessage(response))
                    refresh()
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                if (!call.isCanceled) listener.showErrorSnackbar(activity?.getString(R.string.cart_connection_error))
            }
        })
        return call
    }

    private fun errorMessage(response: Response<JsonObject>): String? = try {
        // Expects an error body holding a "message" field; a missing body, bad JSON or a
        // non-object throws inside the try and falls back to the HTTP status message.
        ApiClient.toStringOrNull(JsonParser.parseString(response.errorBody()?.string()).asJsonObject.get("message"))
    } catch (e: RuntimeException) {
        response.message()
    }

    /** Stores the cart, updates the cart badge and hands the stored cart on. */
    private fun store(json: JsonObject, updated: Boolean) {
        val db = DbHelper.getInstance() ?: return
        db.clearCartAndSecondaryAsync()
        db.requestCart(activity, json, object : ResponseCallback<Cart> {
            override fun onResult(result: Cart?) {
                if (result != null && activity != null) showCount(activity, result)
                // onCartRefreshed runs even for a null result; onCartUpdated runs only after a
                // change call and only with a cart.
                listener.onCartRefreshed(result)
                if (updated && result != null) listener.onCartUpdated(result)
            }
        })
    }

    companion object {
        /** The badge shows the stored cart's quantities. */
        @JvmStatic
        fun showCount(activity: BaseActivity, cart: Cart) {
            // Sums the lines' quantities and truncates: lines of 1.0 and 2.5 give 3, and no lines
            // give 0.
            AppStateUtils.setCartCount(activity, cart.items?.sumOf { it.quantity }?.toInt() ?: 0)
            // Tells RxBus subscribers of the "BADGE_UPDATE" tag that the count changed.
            RxBus.get().post("BADGE_UPDATE", true)
        }
    }
}
