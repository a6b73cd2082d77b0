/*
 * The concrete tabbed screen. onCreate binds the layout, builds a TabbedMainViewModel and only
 * then routes the launch intent, so tab extras reach a live view model. It registers with RxBus,
 * and tagged events for badge updates, an empty cart, go-to-cart and setup updates call the
 * base-class handlers. onTabSelected maps indexes 0 to 4 to a new fragment and title, shows it
 * through showFragment and checks the matching bottom-navigation item.
 */
package com.cynenix.mrshop.base.view

import android.os.Bundle
import android.os.Handler

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil

import com.cynenix.gmsoftair.R
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag

import unnamed.ActivityTabbedMainBinding
import unnamed.CartFragment
import unnamed.DbHelper
import unnamed.HomeFragment
import unnamed.InfoFragment
import unnamed.RewardsBundle
import unnamed.CatalogFragment
import unnamed.TabbedMainViewModel
import unnamed.WishlistFragment

class TabbedMainActivity : MainActivity() {
    private lateinit var binding: ActivityTabbedMainBinding

    /**
     * Opens the cart tab after a one second delay
     */
    public override fun openCart() {
        val activity = this
        // The no-argument Handler posts to the current thread's looper. viewModel is read when the
        // delay ends, so if it is null then, nothing is selected.
        Handler().postDelayed({ activity.viewModel?.selectTab(2) }, 1000L)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set only after super.onCreate.
        binding = DataBindingUtil.setContentView<ActivityTabbedMainBinding>(this, R.layout.activity_tabbed_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolbar(toolbar)

        // Create the view model, keeping the current tab if there is one
        viewModel = TabbedMainViewModel(
            this,
            this,
            this,
            if (viewModel?.currentTab() != null) viewModel?.currentTab() else 0
        )

        // Bind the viewmodel
        binding.setViewModel(viewModel as TabbedMainViewModel)
        // Routes the intent now that a view model exists, so tab extras take effect.
        onNewIntent(this.getIntent())
        // Registration makes the @Subscribe methods below receive events posted under their tags.
        RxBus.get().register(this)
    }

    /**
     * Bus events tagged BADGE_UPDATE arrive here with a Boolean payload, which the base method
     * ignores.
     */
    @Subscribe(tags = [Tag("BADGE_UPDATE")])
    public override fun updateBadges(ignore: Boolean?) {
        super.updateBadges(ignore)
    }

    @Subscribe(tags = [Tag("CART_EMPTY")])
    public override fun showDiscountLabel(show: Boolean?) {
        super.showDiscountLabel(show)
    }

    public override fun onPause() {
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
    }

    @Subscribe(tags = [Tag("GO_TO_CART")])
    public override fun goToCart(next: Boolean?) {
        super.goToCart(next)
    }

    @Subscribe(tags = [Tag("UPDATE_ON_SETUP")])
    public override fun updateOnSetup(ignore: Boolean?) {
        super.updateOnSetup(ignore)
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Shows the content of the section at the given tab index
     * @param index
     */
    public override fun onTabSelected(index: Int) {
        // Every tab switch hides the up arrow, even if a catalog screen had shown it.
        if (getSupportActionBar() != null) {
            getSupportActionBar()!!.setDisplayHomeAsUpEnabled(false)
        }

        // The wallet decides the home title: the showcase title only when a wallet exists, its
        // showcase is enabled and non-null, otherwise the app name.
        val wallet: RewardsBundle? = DbHelper.getInstance()!!.findWallet()

        // Each call builds a new fragment, so coming back to a tab does not reuse the earlier
        // instance. An index outside 0 to 4 changes neither the title nor the fragment.
        when (index) {
            0 -> {
                if (wallet != null && wallet.isShowcaseEnabled() && wallet.getShowcase() != null) {
                    setTitle(getString(R.string.showcase))
                } else {
                    setTitle(getString(R.string.app_display_name))
                }

                showFragment(HomeFragment())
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
        }
        // The bottom bar marks the tab shown, whoever chose it.
        TabbedMainViewModel.TABS.getOrNull(index)?.let { binding.bottomNavigation.menu.findItem(it).isChecked = true }

        // Rebuilds the options menu for the newly shown fragment.
        invalidateOptionsMenu()
    }
}
