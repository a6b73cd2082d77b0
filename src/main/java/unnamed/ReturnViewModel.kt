/*
 * Loads one return from the server through ProductApi and turns it into three texts that a layout
 * can observe: a title from the id and state, an info line from the date and reason, and a count
 * of its products. The loading flag is on while the request runs. When the answer arrives, the
 * listener gets either the parsed details or an error. loadReturnDetails can be called again to
 * reload.
 */
package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

/** One return of the customer (ProductApi.getReturnDetails): its title, info and lines' count. */
class ReturnViewModel(private val activity: BaseActivity, private val returnId: String?, private val listener: Listener) {

    interface Listener {
        fun onReturnDetailsSuccess(returnDetails: ReturnDetails?)
        fun onReturnDetailsError()
    }

    val titleText = ObservableField<String>()
    val infoText = ObservableField<String>()
    val articlesText = ObservableField<String>()
    val loading = ObservableBoolean(false)

    fun loadReturnDetails() {
        loading.set(true)
        ProductApi.getReturnDetails(activity, returnId, object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                // Cleared before the null check, so the loading flag ends on both success and
                // error.
                loading.set(false)
                if (result == null) {
                    listener.onReturnDetailsError()
                    return
                }
                // The naming policy maps the server's lowercase-with-underscores keys onto
                // ReturnDetails' camelCase fields, e.g. order_ref fills orderRef.
                val details = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                        .fromJson(result, ReturnDetails::class.java)
                titleText.set(activity.getString(R.string.return_title, details.id, details.state))
                infoText.set(activity.getString(R.string.return_info, details.date, details.reason))
                // A return without a products list shows a count of 0.
                articlesText.set(activity.getString(R.string.return_articles, details.products?.size ?: 0))
                listener.onReturnDetailsSuccess(details)
            }
        })
    }
}
