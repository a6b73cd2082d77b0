package unnamed

import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity

/** The tabbed shell: home, catalog, cart, wishlist and info. */
class TabbedMainViewModel(
    activity: BaseActivity,
    listener: Listener,
    challengeListener: SortFiltersViewModel.Listener,
    selectedPosition: Int?
) : MainViewModel(activity, listener, challengeListener, selectedPosition) {

    /** A bottom navigation item; true when it is one of the tabs. */
    fun onNavigationItemSelected(itemId: Int): Boolean {
        val index = TABS.indexOf(itemId)
        if (index >= 0) selectTab(index)
        return index >= 0
    }

    companion object {
        @JvmField
        val TABS = listOf(R.id.tab_home, R.id.tab_catalog, R.id.tab_cart, R.id.tab_wishlist, R.id.tab_info)
    }
}
