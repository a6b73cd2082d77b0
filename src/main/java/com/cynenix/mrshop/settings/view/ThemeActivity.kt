/*
 * Shows a settings screen that lists three theme choices in a RecyclerView, preselects the stored
 * choice, and passes the user's pick to FeatureFlags.setThemeMode. onCreate logs the screen and
 * inflates the bound layout. It then builds the item list and hands it, with the selected id, to
 * ThemeAdapter. The adapter reports picks back through onThemeSelected.
 */
package com.cynenix.mrshop.settings.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import unnamed.ActivityThemeBinding
import unnamed.ConfigHelper
import unnamed.FeatureFlags
import unnamed.ThemeAdapter
import unnamed.ThemeItem

class ThemeActivity : BaseActivity(), ThemeAdapter.Listener {
    private lateinit var binding: ActivityThemeBinding
    private var adapter: ThemeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager?.trackScreen(this, "change_theme")
        facebookAnalyticsManager?.trackEvent("change_theme")
        // The binding must be assigned here, because the list setup at the end of onCreate reads
        // binding.themeList.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_theme)

        setBackButton(findViewById<View>(R.id.toolbar) as Toolbar)

        var selectedTheme = ConfigHelper.getThemeMode(this)
        // No saved theme: preselect the system theme item
        if (selectedTheme == -1) selectedTheme = 3

        // The items use ids 1, 2 and 3 for the light, dark and system labels, so the fallback to 3
        // above lands on the system entry.
        val items = mutableListOf<ThemeItem>()
        items.add(
            ThemeItem(
                1,
                R.drawable.ic_outline_light_mode_24,
                getString(R.string.theme_light),
            ) {
            })
        items.add(
            ThemeItem(
                2,
                R.drawable.ic_outline_dark_mode_24,
                getString(R.string.theme_dark),
            ) {
            })
        items.add(
            ThemeItem(
                3,
                R.drawable.ic_outline_contrast_24,
                getString(R.string.theme_system),
            ) {
            })
        adapter = ThemeAdapter(this, items, selectedTheme, this)
        binding.themeList.layoutManager = LinearLayoutManager(this)
        binding.themeList.setHasFixedSize(true)
        binding.themeList.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        analyticsManager?.resumeScreen()
    }

    /**
     * The id the adapter reports is forwarded unchanged; nothing is saved or redrawn in this
     * method itself.
     */
    override fun onThemeSelected(type: Int) {
        FeatureFlags.setThemeMode(type)
    }
}
