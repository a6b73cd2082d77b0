/*
 * Hosts the shop's main screen inside a navigation drawer whose entries carry numeric identifiers,
 * and maps each identifier to a fragment or a navigator action in navigateTo. The drawer is never
 * edited in place; it is rebuilt from scratch by buildDrawer from view model state, user login
 * state and app configuration, and updateDrawer restores the previous selection afterwards.
 * Rebuilds happen on resume and, while resumed, whenever cart count, wishlist count or user state
 * changes, through one shared property callback. onCreate must create the view model before any
 * drawer is built, because buildDrawer reads its fields.
 */
package com.cynenix.mrshop.base.view

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import com.cynenix.gmsoftair.R
import unnamed.ApiError
import unnamed.AppStateUtils
import unnamed.ActivityUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.holder.BadgeStyle
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.SectionDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import unnamed.CartFragment
import unnamed.CatalogFragment
import unnamed.ConfigHelper
import unnamed.DbHelper
import unnamed.DrawerMainBinding
import unnamed.DrawerMainViewModel
import unnamed.FeatureFlags
import unnamed.InfoFragment
import unnamed.ResultCallback
import unnamed.ShopifyLoginRepository
import unnamed.ShowcaseFragment
import unnamed.TypefaceBuilder
import unnamed.WishlistFragment

/**
 * Drawer-based variant of MainActivity that also receives RxBus events for cart, badge, setup and
 * go-to-cart tags.
 */
class DrawerMainActivity : MainActivity() {

    /**
     * Current drawer; null until the first build in onCreate, then replaced by a new instance on
     * every rebuild.
     */
    var drawer: Drawer? = null
        private set

    private lateinit var binding: DrawerMainBinding

    /**
     * Created in onCreate, added to the three observable fields in onResume and removed in
     * onPause, so change events only trigger rebuilds while the activity is in the foreground.
     */
    private var viewModelUpdateCallback: Observable.OnPropertyChangedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bind layout
        binding = DataBindingUtil.setContentView(this@DrawerMainActivity, R.layout.activity_drawer_main)

        // Initialize toolbar
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setToolbar(toolbar)

        // Initialize viewModel
        val selectedPosition = if (viewModel?.selectedPosition == null) 0 else viewModel?.selectedPosition
        viewModel = DrawerMainViewModel(this@DrawerMainActivity, this@DrawerMainActivity,
                this@DrawerMainActivity, selectedPosition)
        // The binding needs the concrete DrawerMainViewModel type, while the inherited viewModel
        // property is accessed here through its base type.
        binding.viewModel = viewModel as DrawerMainViewModel

        // Create drawer; the cart or catalog entry is opened by the routing below.
        if (intent != null && intent.hasExtra(MainActivity.getOpenCartFlag())) {
            // Passing false selects the cart entry without running the click listener, so
            // selectMenuItem is not called at this point.
            replaceDrawer(2, false)
        } else if (intent != null && intent.hasExtra(MainActivity.getOpenCatalogFlag())) {
            replaceDrawer(1, false)
        } else {
            updateDrawer()
        }
        // Hands the launch intent to the same onNewIntent handling that later intents receive.
        onNewIntent(intent)

        // Update drawer when view model changes
        viewModelUpdateCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                updateDrawer()
            }
        }

        // Registration is needed for the @Subscribe-annotated methods below to receive their
        // tagged events.
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()

        // Rebuilding before observing picks up any count or login change that happened while the
        // activity was paused.
        updateDrawer()

        // Observe view model changes to update badge
        viewModel!!.cartCount.addOnPropertyChangedCallback(viewModelUpdateCallback!!)
        viewModel!!.wishlistCount.addOnPropertyChangedCallback(viewModelUpdateCallback!!)
        viewModel!!.userState.addOnPropertyChangedCallback(viewModelUpdateCallback!!)
    }

    public override fun onPause() {
        super.onPause()

        // Stop observing view model changes
        viewModel!!.cartCount.removeOnPropertyChangedCallback(viewModelUpdateCallback!!)
        viewModel!!.wishlistCount.removeOnPropertyChangedCallback(viewModelUpdateCallback!!)
        viewModel!!.userState.removeOnPropertyChangedCallback(viewModelUpdateCallback!!)
    }

    override fun onBackPressed() {
        // A back press while the drawer is open only closes the drawer; the activity handles back
        // only when the drawer is closed or not built yet.
        drawer?.let {
            if (it.isDrawerOpen) {
                it.closeDrawer()
                return@onBackPressed
            }
        }

        super.onBackPressed()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun navigateTo(position: Int) {
        // The cases use the same identifiers that buildDrawer assigns: 0 to 4 set a title and swap
        // in a fragment, 12 logs out, 15 and 16 go to the view model, and the rest open screens
        // through the navigator. Any other value does nothing.
        when (position) {
            0 -> {
                setTitle(getString(R.string.showcase))
                showFragment(ShowcaseFragment())
            }
            1 -> {
                setTitle(getString(R.string.catalog))
                showFragment(CatalogFragment())
            }
            2 -> {
                setTitle(getString(R.string.cart))
                showFragment(CartFragment())
            }
            3 -> {
                setTitle(getString(R.string.wishlist))
                showFragment(WishlistFragment())
            }
            4 -> {
                setTitle(getString(R.string.info))
                showFragment(InfoFragment())
            }
            5 -> {
                navigator!!.openSettings()
            }
            6 -> {
                navigator!!.openLogin()
            }
            7 -> {
                navigator!!.openPersonalData()
            }
            8 -> {
                navigator!!.openAddresses()
            }
            9 -> {
                navigator!!.openOrderHistory()
            }
            10 -> {
                navigator!!.openCoupons()
            }
            11 -> {
                navigator!!.openEditPassword()
            }
            12 -> {
                logout()
            }
            13 -> {
                navigator!!.openLanguage()
            }
            14 -> {
                navigator!!.openCurrency()
            }
            15 -> {
                (viewModel as DrawerMainViewModel).rateApp()
            }
            16 -> {
                (viewModel as DrawerMainViewModel).shareApp()
            }
            17 -> {
                navigator!!.openCredits()
            }
            18 -> {
                navigator!!.openRewards()
            }
            19 -> {
                navigator!!.openScratchToWin()
            }
            20 -> {
                navigator?.openTheme()
            }
            21 -> {
                navigator!!.openReturns()
            }
        }
    }

    /**
     * This override and the two below only forward to the base method; they exist here to attach
     * the RxBus tag that routes the event to it.
     */
    @Subscribe(tags = [Tag("CART_EMPTY")])
    override fun showDiscountLabel(value: Boolean?) {
        super.showDiscountLabel(value)
    }

    @Subscribe(tags = [Tag("BADGE_UPDATE")])
    override fun updateBadges(value: Boolean?) {
        super.updateBadges(value)
    }

    @Subscribe(tags = [Tag("UPDATE_ON_SETUP")])
    override fun updateOnSetup(value: Boolean?) {
        super.updateOnSetup(value)
    }

    override fun openCart() {
        // The no-argument Handler uses the looper of the thread it is created on, so the delayed
        // selection runs there one second later; 2 is the cart identifier used by buildDrawer.
        val h = Handler()
        h.postDelayed({
            viewModel!!.selectTab(2) // Cart position
        }, 1000)
    }

    @Subscribe(tags = [
        Tag("GO_TO_CART")
    ])
    /**
     * Carries the GO_TO_CART subscription and then defers entirely to the base implementation.
     */
    override fun goToCart(value: Boolean?) {
        super.goToCart(value)
    }

    /**
     * Rebuilds the drawer and selects the given identifier; with fireOnInitialOnClick false the
     * entry is highlighted but its click action is not run.
     */
    fun replaceDrawer(position: Int, fireOnInitialOnClick: Boolean) {
        drawer?.let {
            it.removeAllItems()
        }
        drawer = buildDrawerWithSelection(position, fireOnInitialOnClick)
    }

    fun updateDrawer() {
        // -1 marks "no previous drawer", and that case falls back to showcase.
        var currentSelection = -1
        drawer?.let {
            currentSelection = it.currentSelection.toInt()
            it.removeAllItems()
        }
        drawer = buildDrawer()
        // The entry shown is restored without its click, so a screen opened from it stays.
        currentSelection.let {
            // Restores the last selection unless it was the wishlist (3) and the user is no longer
            // logged in. Example: the first build has no drawer, so the value stays -1 and
            // showcase (0) is selected with its click fired, which opens it. After a cart launch,
            // onResume finds 2 and reselects it without a click.
            if (it >= 0
                    && (it != 3 || ActivityUtils.isLoggedIn(this))) {
                drawer?.setSelection(currentSelection.toLong(), false)
            } else {
                drawer?.setSelection(0, true)
            }
        }

        // Change drawer toggle color when in dark theme
        val arrowColor = if (FeatureFlags.isNightMode(this)) {
            ContextCompat.getColor(this, R.color.white)
        } else {
            Color.parseColor(ConfigHelper.getColorPalette(this)!!.drawerArrowColor)
        }
        drawer?.let {
            it.actionBarDrawerToggle.drawerArrowDrawable.color = arrowColor
        }
    }

    /**
     * Builds three sections: main entries, account and settings. Cart and wishlist appear only
     * when visible in the view model, and they carry a badge when their count is above zero. The
     * account section depends on login state, and several entries depend on app config, Shopify
     * mode, the language count and the premium flag.
     */
    fun buildDrawer(): Drawer {
        val appConfig = ConfigHelper.getAppConfig(this)
        val items = arrayListOf<IDrawerItem<*, *>>()

        // Add main items
        items.add(createHeaderItem(R.string.app_display_name))
        items.add(createPrimaryItem(0, R.string.showcase, R.drawable.ic_home_black_24dp))
        items.add(createPrimaryItem(1, R.string.catalog, R.drawable.ic_menu_search))
        if (viewModel!!.cartVisible.get()) {
            if (viewModel!!.cartCount.get() > 0) {
                items.add(createBadgeItem(2, R.string.cart, R.drawable.ic_cart_black_24dp,
                        viewModel!!.cartCount.get()))
            } else {
                items.add(createPrimaryItem(2, R.string.cart, R.drawable.ic_cart_black_24dp))
            }
        }
        if (viewModel!!.wishlistVisible.get()) {
            if (viewModel!!.wishlistCount.get() > 0) {
                items.add(createBadgeItem(3, R.string.wishlist,
                        R.drawable.ic_wishlist_black_outline_24dp, viewModel!!.wishlistCount.get()))
            } else {
                items.add(createPrimaryItem(3, R.string.wishlist,
                        R.drawable.ic_wishlist_black_outline_24dp))
            }
        }
        // Separate sections
        items.add(DividerDrawerItem())

        // Add Login section
        val accountItems = arrayListOf<IDrawerItem<*, *>>()
        accountItems.add(createHeaderItem(R.string.info_account))
        // Logged-in users get account actions. Returns need config support, and coupons, rewards
        // and scratch-to-win also require non-Shopify mode.
        if (ActivityUtils.isLoggedIn(this)) {
            accountItems.add(createSecondaryItem(7, R.string.personal_data,
                    R.drawable.ic_profile_black_24dp))
            accountItems.add(createSecondaryItem(8, R.string.my_addresses,
                    R.drawable.ic_map_marker_outline_24dp))
            accountItems.add(createSecondaryItem(9, R.string.order_history,
                    R.drawable.ic_cart_outline_24dp))
            if (appConfig?.isReturnsEnabled == true) {
                accountItems.add(createSecondaryItem(21, R.string.returns,
                        R.drawable.ic_return_white_24))
            }
            if (appConfig?.hasCoupons() == true && !FeatureFlags.isShopify()) {
                accountItems.add(createSecondaryItem(10, R.string.coupons,
                        R.drawable.ic_tag_outline_24dp))
            }
            if (appConfig?.isRewardsEnabled == true && !FeatureFlags.isShopify()) {
                accountItems.add(createSecondaryItem(18, R.string.rewards,
                        R.drawable.ic_coin_white_24dp))
            }

            appConfig?.scratchToWinConfig?.let {
                if (it.isEnabled && !FeatureFlags.isShopify()) {
                    accountItems.add(createSecondaryItem(19, R.string.scratch_to_win,
                            R.drawable.ic_star_outline_24dp))
                }
            }

            accountItems.add(createSecondaryItem(11, R.string.edit_password,
                    R.drawable.ic_edit_white_24dp))
            accountItems.add(createSecondaryItem(12, R.string.logout, R.drawable.ic_logout))
        } else if (ActivityUtils.isGuest(this)) {
            // A guest sees a disabled entry showing the display name and a "guest" description, so
            // it has no identifier or click action, plus colours that keep it looking like a
            // normal entry.
            val icon = ContextCompat.getDrawable(this, R.drawable.ic_profile_black_24dp)
            val tf = TypefaceBuilder(this, "Roboto", 400).build()
            accountItems.add(PrimaryDrawerItem()
                    .withName(ActivityUtils.getDisplayName(this))
                    .withDescription(getString(R.string.guest))
                    .withDescriptionTextColor(getColor(R.color.grey_999))
                    .withIcon(icon).withTypeface(tf).withEnabled(false)
                    .withIconTintingEnabled(true)
                    .withIconColorRes(R.color.drawer_text_color)
                    .withTextColor(getColor(R.color.drawer_text_color))
                    .withDisabledTextColorRes(R.color.drawer_text_color)
                    .withDisabledIconColor(getColor(R.color.drawer_text_color)));
        } else {
            // Users who are neither logged in nor guests only get the login or signup entry (6),
            // which is selectable like the main entries.
            accountItems.add(createPrimaryItem(6, R.string.login_or_signup,
                    R.drawable.ic_profile_black_24dp))
        }
        // Separate sections
        accountItems.add(DividerDrawerItem())

        // Add Settings section
        val settingsItems = arrayListOf<IDrawerItem<*, *>>()
        settingsItems.add(createHeaderItem(R.string.settings))
        settingsItems.add(createPrimaryItem(4, R.string.info, R.drawable.ic_home_black_24dp))
        val languages = DbHelper.getInstance()!!.findAllLanguages()
        // A language entry is only useful when there is something to switch to, so it needs at
        // least two stored languages; a null list counts as none.
        if (languages != null && languages.size > 1) {
            settingsItems.add(createSecondaryItem(13, R.string.language,
                    R.drawable.ic_flag_outline_24dp))
        }
        appConfig?.currencies()?.let {
            if (it.size > 1) {
                settingsItems.add(createSecondaryItem(14, R.string.currency,
                        R.drawable.ic_coin_white_24dp))
            }
        }
        if (FeatureFlags.isDarkThemeEnabled(this@DrawerMainActivity)) {
            settingsItems.add(createSecondaryItem(20, R.string.theme,
                    R.drawable.ic_outline_contrast_24))
        }
        settingsItems.add(createSecondaryItem(15, R.string.leave_review,
                R.drawable.ic_star_outline_24dp))
        settingsItems.add(createSecondaryItem(16, R.string.share_app,
                R.drawable.ic_share_white_24dp))
        // Credits and the version line are left out for premium builds.
        if (!FeatureFlags.isPremium(this)) {
            settingsItems.add(createSecondaryItem(17, R.string.credits,
                    R.drawable.ic_info_outline_white_24dp))
            // Add version item
            settingsItems.add(createVersionItem())
        }

        return DrawerBuilder()
                .withActivity(this)
                // The list moves from the drawer built before into this one.
                .withRecyclerView(binding.recyclerView.also { (it.parent as? ViewGroup)?.removeView(it) })
                .withToolbar(binding.toolbar)
                .withSliderBackgroundColorRes(R.color.sfondo_pagina)
                .withDisplayBelowStatusBar(false)
                .withTranslucentStatusBar(true)
                .addDrawerItems(*items.toTypedArray())
                .addDrawerItems(*accountItems.toTypedArray())
                .addDrawerItems(*settingsItems.toTypedArray())
                .withOnDrawerItemClickListener{ view, position, drawerItem ->
                    viewModel!!.selectMenuItem(drawerItem.getIdentifier().toInt())
                    // Returning false means the click is not consumed, and the library then closes
                    // the drawer after the view model receives the item's identifier.
                    false
                }
                .build()
    }

    /**
     * Used by replaceDrawer to pick the initial entry; fireOnInitialOnClick decides whether the
     * click listener, and therefore selectMenuItem, runs.
     */
    fun buildDrawerWithSelection(position: Int, fireOnInitialOnClick: Boolean): Drawer {
        return buildDrawer().apply {
            this.setSelection(position.toLong(), fireOnInitialOnClick)
        }
    }



    /**
     * Wraps a primary item with a pill-shaped badge that shows the count as text (for example 3
     * becomes "3"). The badge has white text on the theme's selected colour.
     */
    fun createBadgeItem(identifier: Int,
                        @StringRes nameRes: Int,
                        @DrawableRes iconRes: Int,
                        badgeCount: Int): PrimaryDrawerItem {
        // Picks the dark or light selected colour of the palette to match the current night-mode
        // state.
        val colorResult = if (FeatureFlags.isNightMode(this))
            ConfigHelper.getColorPalette(this)!!.selectedColorDark else
            ConfigHelper.getColorPalette(this)!!.selectedColorLight
        val iconColor = Color.parseColor(colorResult)

        return createPrimaryItem(identifier, nameRes, iconRes).withBadge(
                badgeCount.toString()).withBadgeStyle(BadgeStyle()
                .withTextColor(Color.WHITE).withColor(iconColor).withCorners(50))
    }

    /**
     * Icons are tinted with the drawer text colour normally and with the palette's selected colour
     * when the entry is selected; the identifier is what the click listener and updateDrawer rely
     * on.
     */
    fun createPrimaryItem(identifier: Int,
                          @StringRes nameRes: Int,
                          @DrawableRes iconRes: Int): PrimaryDrawerItem {
        val colorResult = if (FeatureFlags.isNightMode(this))
            ConfigHelper.getColorPalette(this)!!.selectedColorDark else
            ConfigHelper.getColorPalette(this)!!.selectedColorLight
        val iconColor = Color.parseColor(colorResult)
        val icon = ContextCompat.getDrawable(this@DrawerMainActivity, iconRes)
        val tf = TypefaceBuilder(this@DrawerMainActivity, "Roboto", 400).build()

        return PrimaryDrawerItem()
                .withIdentifier(identifier.toLong())
                .withName(nameRes).withIcon(icon).withTypeface(tf).withIconTintingEnabled(true)
                .withIconColorRes(R.color.drawer_text_color)
                .withTextColor(getColor(R.color.drawer_text_color))
                .withSelectedTextColor(iconColor)
                .withSelectedIconColor(iconColor)
                .withSelectedColorRes(R.color.drawer_selected_color)

    }

    /**
     * Section title with grey text and no divider; it has no identifier, so it does not take part
     * in selection.
     */
    fun createHeaderItem(@StringRes nameRes: Int): SectionDrawerItem {
        return SectionDrawerItem().withName(nameRes)
                .withTextColorRes(R.color.grey_999)
                .withDivider(false)
    }

    /**
     * Shows the app display name followed by the version text, styled like a section title.
     */
    fun createVersionItem(): SectionDrawerItem {
        return SectionDrawerItem().withName(getString(R.string.app_display_name)
                + " v2.6.0").withTextColorRes(R.color.version_text)
                .withDivider(false)
    }

    /**
     * Entries that are not selectable run their action on click but leave the highlight on the
     * previously selected entry, which is the selection updateDrawer then restores.
     */
    fun createSecondaryItem(identifier: Int,
                            @StringRes nameRes: Int,
                            @DrawableRes iconRes: Int): PrimaryDrawerItem {
        return createPrimaryItem(identifier, nameRes, iconRes).withSelectable(false)
    }

    fun logout() {
        // In Shopify mode the remote logout starts asynchronously and its result and errors are
        // ignored, so the local logout below proceeds without waiting for it.
        if (FeatureFlags.isShopify()) {
            ShopifyLoginRepository(this)
                    .logoutAsync(object: ResultCallback<Unit> {
                        override fun onResult(result: Unit) {}

                        override fun onError(error: ApiError) {}
                    })
        }

        analyticsManager!!.sendLogoutEvent()

        // Zeroing both counts means the rebuilt drawer shows cart and wishlist without badges.
        AppStateUtils.setCartCount(this, 0)
        AppStateUtils.setWishlistCount(this, 0)
        super@DrawerMainActivity.logout(false)
        // Selecting showcase opens it; the rebuild below keeps it and switches the account section
        // back to the login entry.
        drawer!!.setSelection(0)
        updateDrawer()
    }

    /** A tab of the tabbed shell is the drawer entry of the same number: it is selected and opened. */
    override fun onTabSelected(index: Int) {
        drawer?.setSelection(index.toLong())
    }
}
