package unnamed

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import com.cynenix.gmsoftair.R

/** The toolbar's sort and filter bar. */
class SortFiltersViewModel(private val context: Context, private var listener: Listener?) {
    /** 0: no filter chosen, 1: some filters apply. */
    val labelIndex = ObservableInt()
    /** The filter button is enabled. */
    val filterEnabled = ObservableBoolean()
    /** The bar shows. */
    val barVisible = ObservableBoolean()
    /** The sort button is enabled. */
    val sortEnabled = ObservableBoolean()

    fun getLabel(index: Int): String = context.getString(if (index == 0) R.string.filters else R.string.filters_applied)

    fun onSortClicked() {
        listener?.onSortSelected()
    }

    fun onFiltersClicked() {
        listener?.onFiltersSelected()
    }

    fun removeListener(listener: Listener) {
        if (this.listener === listener) this.listener = null
    }

    interface Listener {
        fun onSortSelected()
        fun onFiltersSelected()
        fun onDiscountClick()
    }
}
