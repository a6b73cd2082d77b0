/*
 * Lists the currencies from the app config, with the saved currency code passed to
 * CurrencyListAdapter as the current selection. Before inflating the layout, it records the screen
 * view with both analytics managers.
 */
package com.cynenix.mrshop.settings.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import unnamed.ConfigHelper
import unnamed.CurrencyListAdapter
import unnamed.CurrencyListModel
import unnamed.CurrencyPreferences
import unnamed.ToolbarRecyclerBinding

class CurrencyActivity : BaseActivity() {

    private lateinit var binding: ToolbarRecyclerBinding

    private var viewModel: CurrencyListModel? = null
    private var adapterCurrencies: CurrencyListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both trackers are called with ?., so a null manager just skips tracking.
        analyticsManager?.trackScreen(this, "currencies")
        facebookAnalyticsManager?.trackScreen("currencies")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_currencies)
        setBackButton(findViewById<View>(R.id.toolbar) as Toolbar)

        viewModel = CurrencyListModel(this)

        binding.viewModel = viewModel
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)

        val config = ConfigHelper.getAppConfig(this)
        // With no app config the adapter is never set and the list stays empty. A null saved
        // currency code makes the !! throw.
        config?.let {
            val currencies = it.currencies()


            adapterCurrencies = CurrencyListAdapter(
                    this,
                currencies,
                CurrencyPreferences.selectedCurrencyCode(this)!!)
            binding.recyclerView.adapter = adapterCurrencies
        }
    }
}
