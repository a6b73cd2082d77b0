package unnamed

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import com.cynenix.gmsoftair.R

/** The toolbar's sort and filter bar. */
class ChallengeViewModel(private val context: Context, private var listener: Listener?) {
    /** 0: no filter chosen, 1: some filters apply. */
    val labelIndex = ObservableInt()
    /** The filter button is enabled. */
    val buttonEnabled = ObservableBoolean()
    /** The bar shows. */
    val primaryFlag = ObservableBoolean()
    /** The sort button is enabled. */
    val secondaryFlag = ObservableBoolean()

    fun getLabel(index: Int): String = context.getString(if (index == 0) R.string.filters else R.string.filters_applied)

    fun onFirstOptionClicked() {
        listener?.onSortSelected()
    }

    fun onSecondOptionClicked() {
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
