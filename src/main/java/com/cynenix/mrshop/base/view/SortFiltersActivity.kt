package com.cynenix.mrshop.base.view

import unnamed.ChallengeViewModel

/** A screen with the sort and filter bar in its toolbar. */
abstract class SortFiltersActivity : BaseActivity() {
    val sortFilters: ChallengeViewModel by lazy { ChallengeViewModel(this, this as? ChallengeViewModel.Listener) }

    fun setSortFilterEnabled(enabled: Boolean) = sortFilters.buttonEnabled.set(enabled)

    fun setSortVisible(visible: Boolean) = sortFilters.primaryFlag.set(visible)

    fun setFilterVisible(visible: Boolean) = sortFilters.secondaryFlag.set(visible)

    /** The filter label tells whether filters apply now. */
    fun refreshFilters() {
        sortFilters.labelIndex.set(if (unnamed.AppStateUtils.getEncodedFacets(this).isNullOrEmpty()) 0 else 1)
    }

    fun removeListener(listener: ChallengeViewModel.Listener) = sortFilters.removeListener(listener)
}
