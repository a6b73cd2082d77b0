package com.cynenix.mrshop.base.view

import android.view.View
import android.view.ViewGroup
import com.cynenix.gmsoftair.R
import unnamed.SortFiltersViewModel
import unnamed.SortFiltersBarBinding

/** A screen with the sort and filter bar under its toolbar. */
abstract class SortFiltersActivity : BaseActivity() {
    val sortFilters: SortFiltersViewModel by lazy { SortFiltersViewModel(this, this as? SortFiltersViewModel.Listener) }
    private var bar: SortFiltersBarBinding? = null

    fun setSortFilterEnabled(enabled: Boolean) = bar().sortFilters.sortEnabled.set(enabled)

    fun setSortVisible(visible: Boolean) = bar().sortFilters.barVisible.set(visible)

    fun setFilterVisible(visible: Boolean) = bar().sortFilters.filterEnabled.set(visible)

    /** The filter label tells whether a value of the stored facets, those of the list shown, is chosen. */
    fun refreshFilters() {
        sortFilters.labelIndex.set(if (unnamed.DbHelper.getInstance()!!.findAllFacets().any { facet -> facet.filters?.any { it.isSelected } == true }) 1 else 0)
    }

    fun removeListener(listener: SortFiltersViewModel.Listener) = sortFilters.removeListener(listener)

    /** The bar goes under the toolbar the first time a product list sets it up. */
    private fun bar(): SortFiltersActivity {
        val toolbar = findViewById<View>(R.id.toolbar)
        if (bar == null && toolbar != null) {
            val parent = toolbar.parent as ViewGroup
            val view = layoutInflater.inflate(R.layout.sort_filters_bar, parent, false)
            parent.addView(view, parent.indexOfChild(toolbar) + 1)
            bar = SortFiltersBarBinding(null, view).also { it.setPaymentViewModel(sortFilters) }
        }
        return this
    }
}
