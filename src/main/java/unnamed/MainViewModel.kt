package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import com.cynenix.mrshop.base.view.BaseActivity

/** The home shell: which section shows, the badges, and what the shop's config turns on. */
open class MainViewModel(
    protected val activity: BaseActivity,
    private val listener: Listener,
    private val challengeListener: SortFiltersViewModel.Listener,
    var selectedPosition: Int?
) {
    val cartCount = ObservableInt()
    val wishlistCount = ObservableInt()
    /** 1 for a signed-in customer, 0 otherwise. */
    val userState = ObservableInt()
    val cartVisible = ObservableBoolean()
    val wishlistVisible = ObservableBoolean()
    private val discountLabel = ObservableBoolean()

    init {
        updateOnSetup()
    }

    fun selectTab(index: Int) {
        selectedPosition = index
        listener.onTabSelected(index)
    }

    fun currentTab(): Int? = selectedPosition

    fun selectMenuItem(identifier: Int) {
        selectedPosition = identifier
        listener.navigateTo(identifier)
    }

    fun discountLabelVisibility(): ObservableBoolean = discountLabel

    fun onDiscountClicked() = challengeListener.onDiscountClick()

    fun updateBadges() {
        cartCount.set(AppStateUtils.getCartCount(activity))
        wishlistCount.set(AppStateUtils.getWishlistCount(activity))
        userState.set(if (ActivityUtils.isLoggedIn(activity)) 1 else 0)
    }

    /** After the setup call: the cart and wishlist show as the config says. */
    fun updateOnSetup() {
        val config = ConfigHelper.getAppConfig(activity)
        cartVisible.set(config?.isCartEnabled == true)
        wishlistVisible.set(config?.isWishlistEnabled == true)
        updateBadges()
    }

    interface Listener {
        /** A drawer entry, by its identifier. */
        fun navigateTo(position: Int) {}

        /** A tab, by its index. */
        fun onTabSelected(index: Int) {}
    }
}
