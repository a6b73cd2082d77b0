/*
 * Drives the payment step. refresh fetches the payment methods through CheckoutApi. When data
 * arrives, it clears the stored methods, saves the new ones through DbHelper and then calls
 * Callback.onDataReady. The loading and emptyState flags are the ones PaymentMethodsBinding shows.
 * loading starts true, and only a failed fetch turns it off here.
 */
package unnamed

import androidx.databinding.ObservableBoolean
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.JsonArray

/** The payment step: loads the methods that the server offers for the cart into the database. */
class PaymentMethodsViewModel(private val activity: BaseActivity, private val callback: Callback) {
    interface Callback {
        fun onDataReady()
        fun validateAndContinue()
    }

    val loading = ObservableBoolean(true)
    val emptyState = ObservableBoolean(false)

    fun updateEmptyState(empty: Boolean) = emptyState.set(empty)

    fun refresh() {
        loading.set(true)
        CheckoutApi.fetchPaymentMethods(activity, object : ResponseCallback<ApiResponse<JsonArray>> {
            override fun onResult(result: ApiResponse<JsonArray>?) {
                val methods = result?.data
                // A failed request or a reply without data ends loading and passes on the reply's
                // message, which is null when there was no reply.
                if (methods == null) {
                    loading.set(false)
                    activity.showMessage(result?.message)
                    return
                }
                val db = DbHelper.getInstance()!!
                db.clearPaymentMethodsAsync()
                db.savePaymentMethodsAsync(methods, object : ResponseCallback<Boolean> {
                    // onDataReady follows any outcome of the save, including null or false.
                    override fun onResult(result: Boolean?) = callback.onDataReady()
                })
            }
        })
    }

    fun onContinueClick() = callback.validateAndContinue()
}
