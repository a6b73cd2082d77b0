package unnamed

import androidx.databinding.ObservableField
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity

/** The filters screen's footer: how many products the chosen filters leave, and the reset. */
class FacetsViewModel(private val activity: BaseActivity, private val listener: FacetsResetListener) {
    val productsCount = ObservableField<String>()

    fun setProductsCount(count: Int?) = productsCount.set(activity.getString(R.string.products_count, count ?: 0))

    fun onResetClick() = listener.onResetClick()

    interface FacetsResetListener {
        fun onResetClick()
    }
}
