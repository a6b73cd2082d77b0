/*
 * Builds the settings menu from FollowUsItem rows, each of whose clicks forwards to a
 * SettingsViewModel action. Leave review and share app are always present. Language and currency
 * depend on the view model, theme on the dark theme flag, and credits on the app not being
 * premium. With every condition met the order is language, currency, leave review, theme, share
 * app, credits. With none met, only leave review and share app remain.
 */
package com.cynenix.mrshop.settings.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import unnamed.ActivitySettingsBinding
import unnamed.FeatureFlags
import unnamed.FollowUsAdapter
import unnamed.FollowUsItem
import unnamed.SettingsViewModel

class SettingsActivity : BaseActivity() {

    private lateinit var binding: ActivitySettingsBinding
    private var viewModel: SettingsViewModel? = null
    private var adapter: FollowUsAdapter? = null

    private fun onLanguageClicked() {
        viewModel!!.openLanguages()
    }

    private fun onCurrencyClicked() {
        viewModel!!.openCurrencies()
    }

    private fun onLeaveReviewClicked() {
        viewModel!!.leaveReview()
    }

    private fun onThemeClicked() {
        viewModel!!.openTheme()
    }

    private fun onShareAppClicked() {
        viewModel!!.shareApp()
    }

    private fun onCreditsClicked() {
        viewModel!!.openCredits()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analyticsManager?.trackScreen(this, "settings")
        facebookAnalyticsManager?.trackScreen("settings")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        setBackButton(findViewById<View>(R.id.toolbar) as Toolbar)

        // Must exist before the list is built, because the selectability checks and every click
        // handler dereference viewModel with !!.
        viewModel = SettingsViewModel(this)

        adapter = FollowUsAdapter()
        val items = mutableListOf<FollowUsItem>()
        // Rows are appended in display order, so a skipped conditional row leaves no gap.
        if (viewModel!!.isLanguageSelectable()) {
            items.add(FollowUsItem(R.drawable.ic_flag_outline_24dp, getString(R.string.language), onItemClicked = { onLanguageClicked() }))
        }
        if (viewModel!!.isCurrencySelectable()) {
            items.add(FollowUsItem(R.drawable.ic_coin_white_24dp, getString(R.string.currency), onItemClicked = { onCurrencyClicked() }))
        }
        items.add(FollowUsItem(R.drawable.ic_star_outline_24dp, getString(R.string.leave_review), onItemClicked = { onLeaveReviewClicked() }))
        if (FeatureFlags.isDarkThemeEnabled(this)) {
            items.add(FollowUsItem(R.drawable.ic_outline_contrast_24, getString(R.string.theme), onItemClicked = { onThemeClicked() }))
        }
        items.add(FollowUsItem(R.drawable.ic_share_white_24dp, getString(R.string.share_app), onItemClicked = { onShareAppClicked() }))
        // Credits are hidden for premium apps and shown otherwise.
        if (!FeatureFlags.isPremium(this)) {
            items.add(FollowUsItem(R.drawable.ic_info_outline_white_24dp, getString(R.string.credits), onItemClicked = { onCreditsClicked() }))
        }
        // Rows reach the adapter here, before the RecyclerView is configured and the view model is
        // bound to the layout.
        adapter!!.setItems(items, 0)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        binding.viewModel = viewModel
    }

    override fun onResume() {
        // trackScreen with the settings name runs only in onCreate, while resumeScreen runs on
        // every resume, including the first.
        super.onResume()
        analyticsManager?.resumeScreen()
    }
}
