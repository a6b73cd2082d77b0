/*
 * Shows the languages stored in the database, with the saved language passed to
 * LanguageListAdapter as the selection. The list is filled only when the app config exists.
 */
package com.cynenix.mrshop.settings.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import unnamed.ActivityLanguagesBinding
import unnamed.ConfigHelper
import unnamed.DbHelper
import unnamed.LanguageListAdapter
import unnamed.LanguagesViewModel
import unnamed.TrackingIds

class LanguagesActivity : BaseActivity(), LanguagesViewModel.Callback {

    private lateinit var binding: ActivityLanguagesBinding

    private var viewModel: LanguagesViewModel? = null
    private var adapterLanguages: LanguageListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analyticsManager?.trackScreen(this, "languages")
        facebookAnalyticsManager?.trackScreen("languages")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_languages)
        setBackButton(findViewById<View>(R.id.toolbar) as Toolbar)

        // The activity is passed as the view model's Callback so the view model can report back
        // here.
        viewModel = LanguagesViewModel(this, this)

        binding.viewModel = viewModel
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
        // The config is only checked for presence, while the languages themselves come from
        // DbHelper. DbHelper.getInstance and the selected language are both asserted non-null with
        // !!, so either being null throws.
        if (ConfigHelper.getAppConfig(this) != null) {
            val languages = DbHelper.getInstance()!!.findAllLanguages()
            adapterLanguages = LanguageListAdapter(
                this,
                languages,
                TrackingIds.getSelectedLanguage(this)!!)
            binding.recyclerView.adapter = adapterLanguages
        }
    }
}
