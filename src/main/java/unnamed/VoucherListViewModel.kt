/*
 * Loads the customer's vouchers and applies a voucher code to the cart. loadVouchers fetches the
 * list, hands it to DbHelper.fetchVouchers and then notifies the listener; a null fetch result is
 * reported as a connection error. applyVoucherCode posts the code to the cart service and answers
 * through onServerResponse. On success it sends true with no message; otherwise it sends false
 * with the server's message or a connection-error text.
 */
package unnamed

import androidx.databinding.ObservableBoolean
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The customer's vouchers, stored through DbHelper, and applying one to the cart. */
class VoucherListViewModel(private val activity: BaseActivity, private val listener: Listener) {

    interface Listener {
        fun onVoucherRetrieved()
        fun onServerError(msg: String?)
        fun onServerResponse(applied: Boolean?, msg: String?)
    }

    /** True when there is no voucher to show. */
    val emptyState = ObservableBoolean(false)

    fun loadVouchers() {
        ShopApi.getVouchers(activity, object : ResponseCallback<JsonArray> {
            override fun onResult(result: JsonArray?) {
                if (result == null) {
                    listener.onServerError(activity.getString(R.string.cart_connection_error))
                    return
                }
                DbHelper.getInstance()!!.fetchVouchers(activity, result, object : ResponseCallback<List<Voucher>> {
                    // The stored list is not passed on. The listener only learns that the step
                    // finished, even when the result is null.
                    override fun onResult(result: List<Voucher>?) = listener.onVoucherRetrieved()
                })
            }
        })
    }

    /** Adds the voucher to the cart as a coupon; the server's message when it refuses. */
    fun applyVoucherCode(code: String) {
        // A stored guest id of 0 or less, including the default 0 when none is stored, becomes
        // null, and null is passed to addCoupon.
        val guestId = ApiClient.session(activity).getInt(ActivityUtils.KEY_GUEST_ID, 0).takeIf { it > 0 }
        val body = JsonObject().apply { addProperty("code", code) }
        ApiClient.getAuthorizedRetrofit(activity, false).create(CartViewModel.CartService::class.java)
            .addCoupon(guestId, body).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    val cart = response.body()
                    if (response.isSuccessful && cart != null) {
                        // The cart clear call comes before requestCart is given the returned cart.
                        DbHelper.getInstance()!!.clearCartAndSecondaryAsync()
                        DbHelper.getInstance()!!.requestCart(activity, cart, null)
                        listener.onServerResponse(true, null)
                    } else {
                        // If the error body cannot be read as a JSON object (empty, not JSON, or
                        // an array), the RuntimeException is caught and the HTTP reason phrase is
                        // used instead.
                        val message = try {
                            ApiClient.toStringOrNull(JsonParser.parseString(response.errorBody()?.string()).asJsonObject.get("message"))
                        } catch (e: RuntimeException) {
                            response.message()
                        }
                        listener.onServerResponse(false, message)
                    }
                }

                // Retrofit calls this only when no HTTP response arrived, such as on a network
                // failure; HTTP error statuses go to onResponse.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) =
                    listener.onServerResponse(false, activity.getString(R.string.cart_connection_error))
            })
    }
}
