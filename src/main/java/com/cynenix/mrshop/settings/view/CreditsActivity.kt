/*
 * Shows a fixed list of seven credit links. Each link is a FollowUsItem with an icon, a title and
 * a click lambda. The lambda calls a private handler that forwards to the matching
 * CreditsViewModel open method. The view model is created before the items are built, and the
 * toolbar home button closes the screen.
 */
package com.cynenix.mrshop.settings.view

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import unnamed.ActivityCreditsBinding
import unnamed.CreditsViewModel
import unnamed.FollowUsAdapter
import unnamed.FollowUsItem

class CreditsActivity : BaseActivity() {

    private lateinit var binding: ActivityCreditsBinding
    private var viewModel: CreditsViewModel? = null
    private var adapter: FollowUsAdapter? = null

    /**
     * Every handler runs only on an item click, which can happen only after onCreate has assigned
     * viewModel, so the !! dereference finds it set.
     */
    private fun onDiscoverCompanyClicked() {
        viewModel!!.openDiscoverCompany()
    }

    private fun onAppDevelopmentClicked() {
        viewModel!!.openAppDevelopment()
    }

    private fun onWebsitesCreationClicked() {
        viewModel!!.openWebsitesCreation()
    }

    private fun onDesignECommerceClicked() {
        viewModel!!.openDesignECommerce()
    }

    private fun onOurAppsClicked() {
        viewModel!!.openOurApps()
    }

    private fun onContactUsClicked() {
        viewModel!!.openContactUs()
    }

    private fun onCreditsRequestQuoteClicked() {
        viewModel!!.openCreditsRequestQuote()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_credits)
        setBackButton(findViewById<View>(R.id.toolbar) as Toolbar)

        // Created before the items because each item's click lambda goes through viewModel.
        viewModel = CreditsViewModel(this)

        adapter = FollowUsAdapter()
        // Items reach the adapter in the order they are added here: discover, app development,
        // websites, design e-commerce, our apps, contact us, request quote.
        val items = mutableListOf<FollowUsItem>()
        items.add(FollowUsItem(
            R.drawable.ic_profile_white_24dp,
            getString(R.string.discover_cynenix),
            onItemClicked = {
                onDiscoverCompanyClicked()
            }
        ))
        items.add(FollowUsItem(
            R.drawable.ic_cellphone_android_24dp,
            getString(R.string.app_development),
            onItemClicked = {
                onAppDevelopmentClicked()
            }
        ))
        items.add(FollowUsItem(
            R.drawable.ic_monitor_24dp,
            getString(R.string.websites_creation),
            onItemClicked = {
                onWebsitesCreationClicked()
            }
        ))
        items.add(FollowUsItem(
            R.drawable.ic_store_24dp,
            getString(R.string.design_e_commerce),
            onItemClicked = {
                onDesignECommerceClicked()
            }
        ))
        items.add(FollowUsItem(
            R.drawable.ic_view_grid_outline_24dp,
            getString(R.string.our_apps),
            onItemClicked = {
                onOurAppsClicked()
            }
        ))
        items.add(FollowUsItem(
            R.drawable.ic_email_outline_24dp,
            getString(R.string.contact_us),
            onItemClicked = {
                onContactUsClicked()
            }
        ))
        items.add(FollowUsItem(
            R.drawable.ic_file_outline_24dp,
            getString(R.string.credits_request_quote),
            onItemClicked = {
                onCreditsRequestQuoteClicked()
            }
        ))
        adapter!!.setItems(items, 0)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Fixed size tells RecyclerView that adapter changes don't alter the list's own
        // dimensions, so it can skip re-measuring itself.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        // The view model is bound to the layout only after the list is wired up.
        binding.viewModel = viewModel
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar's up arrow. Handling it finishes the activity and
        // returns true to mark the event consumed, while every other item goes to the base class.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
