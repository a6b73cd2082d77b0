package unnamed

import android.content.Intent
import androidx.databinding.ObservableBoolean
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.mrshop.customfields.view.CheckoutCustomFieldsManagerActivity
import com.google.gson.JsonObject

/**
 * The shipping step: loads the carriers into the database, keeps the chosen one and gives it to
 * the cart before the summary (or the pickup points, for a carrier that needs one).
 */
class ShippingViewModel(private val activity: BaseActivity, private val fieldsListener: CustomFieldsListener,
                        private val callback: Callback) {
    interface Callback {
        fun onNoCarrierSelected()
        fun onDataReady()
    }

    val loading = ObservableBoolean(true)
    val emptyState = ObservableBoolean(false)
    /** The code of the carrier that the cart already has, if any. */
    var selectedCarrierName: String? = null
        private set
    private var carrier: Carrier? = null

    fun setCarrier(carrier: Carrier?) {
        this.carrier = carrier
    }

    fun setEmpty(empty: Boolean) = emptyState.set(empty)

    fun refresh() {
        loading.set(true)
        CheckoutApi.fetchCarriers(activity, object : ResponseCallback<ApiResponse<JsonObject>> {
            override fun onResult(result: ApiResponse<JsonObject>?) {
                val reply = result?.data
                if (reply == null) {
                    loading.set(false)
                    activity.showMessage(result?.message)
                    return
                }
                val selected = reply.get("selected")
                selectedCarrierName = if (selected == null || selected.isJsonNull) null else selected.asString
                val db = DbHelper.getInstance()!!
                db.clearCarriersAsync()
                db.saveCarriersAsync(activity, reply.getAsJsonArray("carriers"), object : ResponseCallback<Boolean> {
                    override fun onResult(result: Boolean?) = callback.onDataReady()
                })
            }
        })
    }

    /** The continue button: a carrier must be chosen, then the step's custom fields are checked. */
    fun onContinueClick() {
        if (carrier == null) callback.onNoCarrierSelected() else fieldsListener.onCheckCustomFields()
    }

    /** Gives the cart the carrier and opens the summary. */
    fun proceed(checkoutStepsJson: String?, carrier: Carrier?) {
        if (carrier == null) {
            callback.onNoCarrierSelected()
            return
        }
        loading.set(true)
        CheckoutApi.chooseCarrier(activity, carrier.id, null, object : ResponseCallback<ApiResponse<JsonObject>> {
            override fun onResult(result: ApiResponse<JsonObject>?) {
                loading.set(false)
                if (result?.data == null) {
                    activity.showMessage(result?.message)
                } else {
                    activity.startActivity(Intent().setClassName(activity, "com.cynenix.mrshop.carrello.OrderSummaryActivity")
                        .putExtra("paymentMethodName", activity.intent.getStringExtra("paymentMethodName"))
                        .putExtra(CheckoutCustomFieldsManagerActivity.KEY_CHECKOUT_STEP_CONFIG, checkoutStepsJson))
                }
            }
        })
    }

    /** A carrier that delivers to pickup points: the customer chooses one first. */
    fun proceedWithCarrierCode(paymentMethodName: String?, checkoutStepsJson: String?, carrierId: Int?) {
        val carrier = carrierId?.let { DbHelper.getInstance()!!.findCarrierById(it) }
        activity.startActivity(Intent().setClassName(activity, "com.cynenix.mrshop.carrello.FermoPointActivity")
            .putExtra("paymentMethodName", paymentMethodName)
            .putExtra("shippingCarrierName", carrier?.code)
            .putExtra("carrierId", carrierId ?: 0)
            .putExtra(CheckoutCustomFieldsManagerActivity.KEY_CHECKOUT_STEP_CONFIG, checkoutStepsJson))
    }

    /** Amazon Pay keeps its own flow; the carrier goes to the cart as for any method. */
    fun proceedWithPaymentMethod(paymentMethodName: String?, checkoutStepsJson: String?, carrier: Carrier?) =
        proceed(checkoutStepsJson, carrier)
}
