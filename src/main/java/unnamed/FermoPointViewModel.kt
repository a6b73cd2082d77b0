package unnamed

import android.content.Intent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.mrshop.customfields.view.CheckoutCustomFieldsManagerActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The pickup points near a place, kept in the database as carriers; choosing one gives the cart
 * the carrier (the intent's carrierId) with that point. With a point id, one stored point.
 */
class FermoPointViewModel private constructor(private val activity: BaseActivity, private val listener: Listener?,
                                              private val fermoPointId: Int, private val fermoPointListener: FermoPointListener?) {
    interface Listener {
        fun onRetrievedPickupPoints()
        fun onRetrieveStoresError()
        fun onFermoPointConfirmed(cart: Cart?)
        fun onFermoPointConfirmedError(message: String?)
    }

    interface FermoPointListener {
        fun onFermoPoint(fermoPoint: Carrier?)
        fun onRequestError(message: String?)
    }

    constructor(activity: BaseActivity, listener: Listener) : this(activity, listener, 0, null)

    constructor(activity: BaseActivity, fermoPointId: Int, listener: FermoPointListener) : this(activity, null, fermoPointId, listener)

    val loading = ObservableBoolean(true)
    val emptyState = ObservableBoolean(false)
    val name = ObservableField<String>()
    val description = ObservableField<String>()

    /** The place to search near when the device has no location: none is known here. */
    val shippingAddress: String = ""

    fun setEmptyState(empty: Boolean) = emptyState.set(empty)

    fun fetchPickupPoints(latitude: Double, longitude: Double, radius: Int) {
        loading.set(true)
        CheckoutApi.fetchPickupPoints(activity, latitude, longitude, radius, object : ResponseCallback<ApiResponse<JsonArray>> {
            override fun onResult(result: ApiResponse<JsonArray>?) {
                val points = result?.data
                if (points == null) {
                    loading.set(false)
                    listener?.onRetrieveStoresError()
                    return
                }
                val db = DbHelper.getInstance()!!
                db.clearCarriersAsync()
                db.saveCarriersAsync(activity, points, object : ResponseCallback<Boolean> {
                    override fun onResult(result: Boolean?) {
                        listener?.onRetrievedPickupPoints()
                    }
                })
            }
        })
    }

    /** Gives the cart its carrier with this pickup point. */
    fun selectCarrier(point: Carrier?) {
        if (point == null) return
        loading.set(true)
        CheckoutApi.chooseCarrier(activity, activity.intent.getIntExtra("carrierId", 0), point.code,
            object : ResponseCallback<ApiResponse<JsonObject>> {
                override fun onResult(result: ApiResponse<JsonObject>?) {
                    loading.set(false)
                    val summary = result?.data
                    if (summary == null) listener?.onFermoPointConfirmedError(result?.message)
                    else listener?.onFermoPointConfirmed(DbHelper.getInstance()!!.parseCart(activity, summary, null))
                }
            })
    }

    /** On to the summary, with the payment method and the checkout's custom fields. */
    fun confirmCheckout(checkoutStepsJson: String?) {
        activity.startActivity(Intent().setClassName(activity, "com.cynenix.mrshop.carrello.OrderSummaryActivity")
            .putExtra("paymentMethodName", activity.intent.getStringExtra("paymentMethodName"))
            .putExtra(CheckoutCustomFieldsManagerActivity.KEY_CHECKOUT_STEP_CONFIG, checkoutStepsJson))
    }

    /** Amazon Pay's summary is the same summary, paid with Amazon Pay. */
    fun confirmAmazonPay(paymentMethodName: String?, checkoutStepsJson: String?) = confirmCheckout(checkoutStepsJson)

    /** The stored pickup point of the detail screen. */
    fun refresh() {
        val point = DbHelper.getInstance()!!.findCarrierById(fermoPointId)
        loading.set(false)
        if (point == null) {
            fermoPointListener?.onRequestError(activity.getString(com.cynenix.gmsoftair.R.string.error_generic))
        } else {
            name.set(point.name)
            description.set(point.description)
            fermoPointListener?.onFermoPoint(point)
        }
    }
}
