/*
 * Hosts one screen fragment at a time in the container and passes toolbar, back, sort, filter and
 * discount events to whichever fragment is current. The checks in those handlers rely on
 * currentFragment, which only showFragment updates, so every screen change must go through it. A
 * stack of (id, name) category pairs lets a products list opened from the catalog back up one tree
 * level. onNewIntent reads extras keyed by the companion constants to pick a tab or open a
 * product, then falls through to the navigator's default navigation. Tab changes go through
 * viewModel, which a subclass creates, so until then openCart, openHome and tab extras do nothing.
 */
package com.cynenix.mrshop.base.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.MenuItem

import androidx.activity.OnBackPressedCallback
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment

import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.MrShopApplication
import com.cynenix.mrshop.push_notifications.NotificationActivity

import java.util.ArrayDeque
import java.util.Deque

import unnamed.CartFragment
import unnamed.SortFiltersViewModel
import unnamed.DbHelper
import unnamed.FeatureFlags
import unnamed.Logger
import unnamed.MainViewModel
import unnamed.ProductsFragment
import unnamed.CatalogFragment

abstract class MainActivity : SortFiltersActivity(), MainViewModel.Listener, SortFiltersViewModel.Listener {

    /**
     * When true, the next onResume that finds a view model opens the home tab and clears the flag,
     * so it fires once.
     */
    private var switchToHome: Boolean = false
    private var currentFragment: Fragment? = null
    var viewModel: MainViewModel? = null
    /**
     * Used as a stack: push and pop both work on the front, so peekCategory returns the most
     * recently pushed pair, with the category id first and its name second.
     */
    private var categoryDeque: Deque<Pair<String, String>> = ArrayDeque<Pair<String, String>>()

    companion object {
        fun getOpenCartFlag(): String {
            return OPEN_CART_FLAG
        }

        fun getOpenProductDetailFlag(): String {
            return OPEN_PRODUCT_DETAIL_FLAG
        }

        fun getOpenCatalogFlag(): String {
            return OPEN_CATALOG_FLAG
        }

        fun getDynamicLinkProductId(): String {
            return DYNAMIC_LINK_PRODUCT_ID
        }

        fun getDynamicLinkProductAttrId(): String {
            return DYNAMIC_LINK_PRODUCT_ATTR_ID
        }

        // Keys of intent extras that onNewIntent reads; the getters above expose them to code that
        // builds such intents.
        private var OPEN_CART_FLAG: String = "open_task"
        private var OPEN_PRODUCT_DETAIL_FLAG: String = "open_product_detail_task"
        private var OPEN_CATALOG_FLAG: String = "open_catalog_task"
        private var DYNAMIC_LINK_PRODUCT_ID: String = "dynamic_link_product_id"
        private var DYNAMIC_LINK_PRODUCT_ATTR_ID: String = "dynamic_link_product_attr_id"
    }

    public fun showFragment(fragment: Fragment?) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // A null fragment throws here. replace drops the container's previous fragment, and commit
        // only schedules the change, so currentFragment may name a fragment that is not attached
        // yet.
        fragmentTransaction.replace(R.id.container, fragment!!).commit()
        currentFragment = fragment
    }

    open fun openCart() {
        viewModel?.let {
            // Index 2 is the cart tab, matching the index TabbedMainActivity.onTabSelected maps to
            // CartFragment.
            it.selectTab(2)
        }
    }

    fun openHome() {
        viewModel?.let {
            it.selectTab(0)
        }
    }

    fun peekCategory(): Pair<String, String>? {
        return categoryDeque.peekFirst()
    }

    fun popCategory(): Pair<String, String> {
        // Throws NoSuchElementException on an empty stack, so check peekCategory for null first,
        // as the back handler does.
        return categoryDeque.removeFirst()
    }

    fun pushCategory(idCategory: String, categoryName: String) {
        categoryDeque.addFirst(Pair<String, String>(idCategory, categoryName))
    }

    public fun getCurrentFragment(): Fragment? {
        return currentFragment
    }

    /**
     * Switches to the cart tab
     */
    open fun goToCart(next: Boolean?) { openCart(); Logger.tag("Main").debug("Go to cart") }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as MrShopApplication).setCurrentTheme()
        // The intent is routed by the subclass, once its view model and views exist.

        // This callback is always enabled, so it takes every back press. Only a CatalogFragment, or
        // the products of one of its categories, reacts to it.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (currentFragment != null) {
                    if (currentFragment is CatalogFragment) {
                        // back pressed
                        val treeFragmentInterface: CatalogFragment = currentFragment as CatalogFragment
                        treeFragmentInterface.onBack()
                    } else if (currentFragment is ProductsFragment && peekCategory() != null) {
                        // a catalog category's products: back up to the tree's level it is on
                        CatalogFragment.up(this@MainActivity)
                    }
                }
            }
        })
    }

    public override fun onDestroy() {
        super.onDestroy()
        removeListener(this)
    }

    /**
     * On discount click
     */
    override fun onDiscountClick() {
        // Discount clicks are ignored unless the cart screen is showing.
        if (currentFragment is CartFragment) {
            (currentFragment as CartFragment).showDiscountDialog()
        }
    }

    override fun onFiltersSelected() {
        if (currentFragment is ProductsFragment) {
            (currentFragment as ProductsFragment).openFilters()
        }
    }

    public override fun onNewIntent(intent: Intent) {
        // These are the extras of getIntent(), which this method does not replace with the new
        // intent, so they can differ from the extras routed below.
        if (this.getIntent().getExtras() != null) {
            val bundle: Bundle = this.getIntent().getExtras()!!
            for (key in bundle.keySet()) {
                val value = this.getIntent().getExtras()!!.get(key)
                Logger.tag("MainActivity").debug("Key: " + key + " Value: " + value)
            }
        }

        super.onNewIntent(intent)
        // A tapped notification's extras (TYPE, ID_*) open what it names.
        NotificationActivity.route(this, intent)

        // With the cart flag set to true, it selects the cart tab and returns, skipping the
        // dynamic link and the default navigation. If the flag is present but false, the other
        // flags are not checked, but the link check and the default navigation still run.
        if (intent.hasExtra(OPEN_CART_FLAG)) {
            if (intent.getBooleanExtra(OPEN_CART_FLAG, false)) {
                viewModel?.selectTab(2)
                return
            }
        } else if (intent.hasExtra(OPEN_PRODUCT_DETAIL_FLAG)) {
            // Get the product Id
            val productId: String? = intent.getStringExtra(OPEN_PRODUCT_DETAIL_FLAG)
            if (productId != null) {
                // navigator must be set by this point, or this throws.
                val navigator = this.navigator!!
                navigator.openProductDetail(productId)
            }
        } else if (intent.hasExtra(OPEN_CATALOG_FLAG)) {
            if (intent.getBooleanExtra(OPEN_CATALOG_FLAG, false)) {
                viewModel?.selectTab(1)
            }
        }

        // We got a product from a product link?
        if (intent.hasExtra(DYNAMIC_LINK_PRODUCT_ID) && intent.hasExtra(DYNAMIC_LINK_PRODUCT_ATTR_ID)) {
            // Get the product details
            val productId: String? = intent.getStringExtra(DYNAMIC_LINK_PRODUCT_ID)
            val attrId: String? = intent.getStringExtra(DYNAMIC_LINK_PRODUCT_ATTR_ID)
            Logger.tag("Main").debug("Detected a product from dynamic link: " + productId)
            Log.d("DIO", "OOOOOOOOOOOOOOOOOOOOOOOOOOOOOO")
            // Both link extras must be present; the attribute id may still be null and is passed
            // on as it is.
            if (productId != null) {
                // Go to the details page
                val navigator = this.navigator
                navigator?.openProductFromLink(productId, attrId)
            }
        }
        // Reached whenever no branch above returned; it shows the first screen under a page.
        navigator!!.handleDefaultNavigation()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()

        // The up button only acts when the catalog tree is showing. Other screens get no handling
        // here.
        if (id == android.R.id.home) {
            if (currentFragment != null) {
                if (currentFragment is CatalogFragment) {
                    val treeFragmentInterface = currentFragment as CatalogFragment
                    treeFragmentInterface.onBack()
                }
            }
        }

        // Always false, so the item also goes to the default handling after CatalogFragment.onBack.
        return false
    }

    public override fun onResume() {
        super.onResume()

        // Waits for a view model, since openHome does nothing without one.
        if (switchToHome && viewModel != null) {
            openHome()
            switchToHome = false
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onSortSelected() {
        if (currentFragment is ProductsFragment) {
            (currentFragment as ProductsFragment).showSortDialog()
        }
    }

    fun setTitle(title: String?) {
        // Without an action bar the title is silently dropped.
        if (supportActionBar != null) {
            supportActionBar!!.title = title
        }
    }

    public open fun showDiscountLabel(show: Boolean?) {
        // The label shows only if show is true, a wallet exists and has discounts, and discounts
        // are not disabled. For example, show = null or a missing wallet gives false.
        val wallet = DbHelper.getInstance()!!.findWallet()
        if (viewModel != null) {
            var obsShow: ObservableBoolean? = viewModel?.discountLabelVisibility()
            obsShow?.set(show == true && wallet != null && wallet!!.hasDiscounts() && !FeatureFlags.isDiscountDisabled())
        }

        // Runs even with no view model, so the options menu is rebuilt from the current state
        // either way.
        invalidateOptionsMenu()
    }

    public open fun updateBadges(ignore: Boolean?) {
        // The argument is not used, and neither is the one in updateOnSetup below.
        viewModel?.updateBadges()
    }

    public open fun updateOnSetup(ignore: Boolean?) {
        viewModel?.updateOnSetup()
    }
}
