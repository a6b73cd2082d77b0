package unnamed

import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity

/** The order's outcome: a thank-you or a failure, the server's message and the order's reference. */
class ThanksViewModel(private val activity: BaseActivity, val isSuccess: Boolean, message: String?, reference: String?) {
    val title: String = activity.getString(if (isSuccess) R.string.order_completed else R.string.order_failed)
    val message: String = message ?: ""
    val reference: String = if (reference.isNullOrEmpty()) "" else activity.getString(R.string.order_ref) + " " + reference

    /** Back to the shop's home, closing the checkout. */
    fun handleBack() {
        activity.navigator?.navigateHome()
    }
}
