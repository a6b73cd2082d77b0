/*
 * Lists the signed-in user's addresses from one of two backends chosen by
 * FeatureFlags.isShopify(): the Shopify customer repository or ShopApi with its JSON array. In
 * both cases the server result replaces the local DbHelper cache, and the adapter is filled from
 * that cache. When the server data cannot be used, the rows already cached are shown instead.
 * Launched with a "shipping" or "billing" extra, the screen works as a picker: a tap returns the
 * address id to the caller and closes the screen. Otherwise a tap opens AddressActivity for
 * editing. onCreate must run before loadAddresses, because loadAddresses uses the adapter and
 * views it sets up; onResume then reloads the list each time the screen returns.
 */
package com.cynenix.mrshop.addresses.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonArray
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity

import unnamed.AddressAdapter
import unnamed.Address
import unnamed.UserAddress
import unnamed.ApiError
import unnamed.ApiRepository
import unnamed.ApiResponse
import unnamed.AddressActions
import unnamed.DbHelper
import unnamed.DialogUtils
import unnamed.FeatureFlags
import io.realm.RealmResults
import unnamed.ResponseCallback
import unnamed.ResultCallback
import unnamed.ShopApi
import unnamed.ShopifyCustomer
import unnamed.ShopifyLoginRepository

/**
 * The adapter is built with this activity as its AddressActions, so row taps and option requests
 * come back to onAddressClick and onAddressOptions.
 */
class AddressesListActivity : BaseActivity(), AddressActions {

    private lateinit var context: Context
    /**
     * Becomes true when the screen was launched with a shipping or billing extra. It changes what
     * a tap returns and which options dialog appears.
     */
    private var select = false
    /**
     * Reset to false at the start of every load result. It is set to true only inside the save
     * callback after the list is rebuilt from the fresh cache. The fallback check reads it right
     * after the save is started, so it is true there only if that callback has already run.
     */
    private var addressesRetrieved = false
    private lateinit var progressBar: ProgressBar
    private lateinit var actionAdd: TextView
    private lateinit var adapter: AddressAdapter
    private lateinit var noAddressesView: View

    /**
     * Each read runs a new query through DbHelper. The !! throws if getInstance returns null.
     */
    private val cachedAddresses: RealmResults<UserAddress>
        get() = DbHelper.getInstance()!!.findAllAddresses()

    override fun onAddressOptions(address: Address?) {
        // Null or non-deletable addresses get no dialog at all, so in picker mode they cannot be
        // edited from here either.
        if (address == null || !address.isDeletable) {
            return
        }
        // Captured once for the callbacks below. The later id!! throws if the address has no id
        // when a delete is chosen.
        val id = address.addressId

        // Outside picker mode only a delete confirmation is offered. In picker mode an edit/delete
        // chooser is shown, and its delete runs without confirmation.
        if (!select) {
            val alertDialog = AlertDialog.Builder(context)
                .setTitle(getString(R.string.confirm_delete_address))
                .setNegativeButton(getString(android.R.string.cancel)) { _, _ -> }
                .setPositiveButton(getString(R.string.yes)) { _, _ ->
                    if (FeatureFlags.isShopify()) {

                        // The same object as the context field, which onCreate sets to this.
                        val context = this@AddressesListActivity
                        ShopifyLoginRepository(context).deleteAddress(id!!, object : ResultCallback<Unit> {
                            override fun onResult(result: Unit) {
                                this@AddressesListActivity.runOnUiThread {
                                    // The list is refetched instead of dropping the row locally.
                                    // This path does not touch the cached row, so the reload's
                                    // cache clear removes it.
                                    loadAddresses()
                                }
                            }

                            // Errors are shown on the UI thread with the repository's message, and
                            // the list is left as it was.
                            override fun onError(error: ApiError) {
                                runOnUiThread {
                                    DialogUtils.createAlertDialog(
                                        this@AddressesListActivity,
                                        getString(R.string.address_list_error),
                                        error.message,
                                        "Ok"
                                    ) { dialog, _ ->
                                        dialog.dismiss()
                                    }.show()

                                }
                            }
                        })

                    } else {
                        ShopApi.deleteAddress(this,
                            id!!, object : ResponseCallback<ApiResponse<Boolean>> {
                                // A null response is ignored without any message. response.data!!
                                // throws if the body has no data.
                                override fun onResult(response: ApiResponse<Boolean>?) {

                                    if (response == null) {
                                        return
                                    }

                                    val success = response.data!!

                                    if (success) {
                                        // The cached row is deactivated before the reload, which
                                        // refetches the list from the server.
                                        DbHelper.getInstance()?.deactivateAddressAsync(id)
                                        loadAddresses()
                                    } else {
                                        DialogUtils.createAlertDialog(
                                            context,
                                            getString(R.string.address_list_error),
                                            response.message,
                                            "Ok",
                                            DialogInterface.OnClickListener { dialog, which ->
                                                dialog.dismiss()
                                            }).show()
                                    }
                                }
                            })
                    }

                }
            alertDialog.show()
        } else {
            // The order of these labels must match the when branches below: index 0 is edit, index
            // 1 is delete.
            val options = arrayOf<CharSequence>(
                getString(R.string.edit_address),
                getString(R.string.delete)
            )
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Choose an Option")
            builder.setItems(
                options
            ) { dialog, which ->
                when (which) {
                    0 -> {
                        // Edit reuses AddressActivity, passing the id under "id_address" as
                        // onAddressClick does.
                        val modifica = Intent(context, AddressActivity::class.java)
                        modifica.putExtra("id_address", address.addressId)
                        startActivity(modifica)
                    }

                    // In Shopify mode the delete goes to the store, as from the confirm dialog.
                    1 -> if (FeatureFlags.isShopify()) {
                        ShopifyLoginRepository(context).deleteAddress(id!!, object : ResultCallback<Unit> {
                            override fun onResult(result: Unit) {
                                runOnUiThread { loadAddresses() }
                            }

                            override fun onError(error: ApiError) {
                                runOnUiThread {
                                    DialogUtils.createAlertDialog(
                                        this@AddressesListActivity,
                                        getString(R.string.address_list_error),
                                        error.message,
                                        "Ok"
                                    ) { dialog, _ ->
                                        dialog.dismiss()
                                    }.show()
                                }
                            }
                        })
                    } else ShopApi.deleteAddress(this, id!!,
                        object : ResponseCallback<ApiResponse<Boolean>> {
                            // Same handling as the confirmation path: a null response is ignored,
                            // true deactivates the cached row and reloads, and false shows the
                            // server message.
                            override fun onResult(response: ApiResponse<Boolean>?) {
                                if (response == null) {
                                    return
                                }

                                val success = response.data!!

                                if (success) {
                                    DbHelper.getInstance()?.deactivateAddressAsync(id)
                                    loadAddresses()
                                } else {
                                    DialogUtils.createAlertDialog(
                                        context,
                                        getString(R.string.address_list_error),
                                        response.message,
                                        "Ok",
                                        DialogInterface.OnClickListener { dialog, which ->
                                            dialog.dismiss()
                                        }).show()
                                }
                            }
                        })
                }
            }

            builder.setNegativeButton(getString(android.R.string.cancel)) { dialog, which ->
                dialog.dismiss()
            }

            builder.create().show()
        }
    }

    /**
     * Outside picker mode a tap opens the edit form. In picker mode the id is returned to the
     * caller and the screen finishes.
     */
    override fun onAddressClick(address: Address) {
        if (!select) {
            val intent = Intent(context, AddressActivity::class.java)
            intent.putExtra("id_address", address.addressId)
            startActivity(intent)
        } else {
            val data = Intent()
            var id: String? = null
            // For example, an id "a1?x=2" is returned as "a1", and a null id stays null.
            if (FeatureFlags.isShopify()) {
                // Keep only the part of the id before the first '?'
                id = address.addressId?.let { us ->
                    us.split("?")[0]
                }
            } else {
                id = address.addressId
            }


            data.putExtra("id", id)
            // The shipping flag of the launching intent picks the result. Shipping gives code 300
            // with shipping=true; any other launch gives code 400 with billing=true.
            val shipping = this.intent.getBooleanExtra("shipping", false)
            if (shipping) {
                data.putExtra("shipping", true)
                setResult(300, data)
            } else {
                data.putExtra("billing", true)
                setResult(400, data)
            }
            finish()
        }
    }

    /**
     * Reloading here also covers returning from AddressActivity after an add or edit, and the
     * first load after onCreate.
     */
    public override fun onResume() {
        super.onResume()
        loadAddresses()
        val analyticsManager = this.analyticsManager
        analyticsManager?.resumeScreen()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lista_indirizzi)
        analyticsManager?.trackScreen(this, "addresses")
        facebookAnalyticsManager?.trackScreen("addresses")
        this.context = this
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setBackButton(toolbar)
        // Either extra turns on picker mode. If both are set, the billing title wins because it is
        // set last.
        val shipping = intent.getBooleanExtra("shipping", false)
        if (shipping) {
            supportActionBar!!.title = getString(R.string.shipping_address)
            this.select = true
        }
        val billing = intent.getBooleanExtra("billing", false)
        if (billing) {
            supportActionBar!!.title = getString(R.string.billing_address)
            this.select = true
        }
        // Handed to the adapter only in picker mode.
        var addressId = intent.getStringExtra("addressId")
        this.actionAdd = findViewById<View>(R.id.action_add) as TextView
        this.progressBar = findViewById<View>(R.id.progress) as ProgressBar
        this.noAddressesView = findViewById<View>(R.id.avviso)!!
        // Until the first result arrives, the empty-list notice is hidden and the spinner is
        // shown.
        this.noAddressesView.visibility = View.INVISIBLE
        this.progressBar.visibility = View.VISIBLE
        val listaIndirizzi = findViewById<View>(R.id.lista_indirizzi) as RecyclerView
        listaIndirizzi.setHasFixedSize(true)
        listaIndirizzi.layoutManager =
            LinearLayoutManager(this)
        // The picker adapter also receives the address id from the launching intent.
        this.adapter = if (this.select) AddressAdapter(this, addressId) else AddressAdapter(this)
        listaIndirizzi.adapter = this.adapter
        this.actionAdd.setOnClickListener { startActivity(Intent(this@AddressesListActivity, AddressActivity::class.java)) }

    }

    /**
     * Both branches clear the list and show the spinner before the network call. The results then
     * rebuild the list through the cache.
     */
    private fun loadAddresses() {
        if (FeatureFlags.isShopify()) {
            val context = this
            adapter.clear()
            progressBar.visibility = View.VISIBLE
            noAddressesView.visibility = View.GONE
            ShopifyLoginRepository(context).fetchCustomer(object : ResultCallback<ShopifyCustomer?> {
                override fun onResult(customer: ShopifyCustomer?) {
                    postAddressesLoaded(customer)
                }

                // A failed customer fetch shows only a no-internet snackbar and leaves the list
                // empty.
                override fun onError(error: ApiError) {
                    Snackbar.make(
                        window.decorView.rootView, getString(R.string.no_internet),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            })
        } else {
            adapter.clear()
            progressBar.visibility = View.VISIBLE
            noAddressesView.visibility = View.GONE
            ShopApi.getAddresses(this, object : ResponseCallback<JsonArray> {
                override fun onResult(addresses: JsonArray?) {
                    // This result runs on the callback's thread and touches views directly, unlike
                    // the Shopify path, which hops through runOnUiThread.
                    addressesRetrieved = false
                    progressBar.visibility = View.GONE
                    adapter.clear()
                    // Only a non-null array replaces the cache. For example, a null response shows
                    // the no-internet snackbar, and the fallback below lists the rows cached
                    // before.
                    if (addresses != null) {
                        DbHelper.getInstance()!!.clearAddressesAsync()
                        // An empty array clears the cache and skips the save, so the fallback
                        // reads an emptied cache.
                        if (addresses.size() > 0) {
                            DbHelper.getInstance()!!.saveAddressesAsync(
                                context,
                                addresses,
                                object : ResponseCallback<Boolean> {
                                    override fun onResult(success: Boolean?) {
                                        // A null success counts as failure, the same as false.
                                        val finalSuccess = success == true
                                        if (finalSuccess) {
                                            addressesRetrieved = true
                                            // The fallback below may have filled the list first.
                                            adapter.clear()
                                            for (a in cachedAddresses) {
                                                adapter.addItem(a)
                                            }
                                            // The empty notice appears only when the rebuilt list
                                            // has no rows.
                                            noAddressesView.visibility =
                                                if (adapter.itemCount == 0)
                                                    View.VISIBLE
                                                else
                                                    View.GONE

                                        } else {
                                            Snackbar.make(
                                                window.decorView.rootView,
                                                getString(R.string.address_list_error),
                                                Snackbar.LENGTH_LONG
                                            ).show()
                                        }
                                    }
                                })
                        }
                    } else {
                        Snackbar.make(
                            window.decorView.rootView, getString(R.string.no_internet),
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                    // Runs whenever the save callback has not yet set the flag, including after a
                    // failed save or a null response.
                    if (!addressesRetrieved) {
                        for (a in cachedAddresses) {
                            adapter.addItem(a)
                        }
                        noAddressesView.visibility =
                            if (adapter.itemCount == 0)
                                View.VISIBLE
                            else
                                View.GONE
                    }
                }
            })
            // Countries are refreshed in the same pass and stored for the address form. The completion result
            // is ignored.
            ApiRepository.INSTANCE.loadCountries(this, object : ResponseCallback<JsonArray> {
                // Countries load in parallel with addresses, and the two callbacks do not wait for
                // each other.
                override fun onResult(countries: JsonArray?) {
                    if (countries != null) {
                        // A null response keeps the stored countries. An empty array leaves them
                        // cleared.
                        DbHelper.getInstance()!!.clearCountriesAsync()
                        if (countries.size() > 0) {
                            DbHelper.getInstance()!!.saveCountriesAsync(
                                context,
                                countries,
                                object : ResponseCallback<Boolean> {
                                    override fun onResult(success: Boolean?) {

                                    }
                                })
                        }
                    }
                }
            })
        }
    }

    /**
     * Moves onto the UI thread because handleAddressesLoaded changes views and the adapter.
     */
    private fun postAddressesLoaded(customer: ShopifyCustomer?) {
        this.runOnUiThread {
            handleAddressesLoaded(
                customer
            )
        }
    }

    /**
     * Follows the same steps as the ShopApi result, fed from the customer's address list. The
     * cache is cleared even when the customer is null.
     */
    private fun handleAddressesLoaded(customer: ShopifyCustomer?) {
        addressesRetrieved = false
        progressBar.visibility = View.GONE
        adapter.clear()
        DbHelper.getInstance()?.clearAddressesAsync()

        val addresses = customer?.addresses

        // A null customer or an empty address list saves nothing, and the fallback below then
        // reads the cache.
        if (addresses != null && addresses.count() > 0) {
            DbHelper.getInstance()?.saveAddressListAsync(addresses,
                object : ResponseCallback<Boolean> {
                    override fun onResult(success: Boolean?) {
                        // The Elvis operator binds tighter than ==, so this is (success ?: false)
                        // == true. A null success gives false.
                        val finalSuccess = success ?: false == true
                        // On success the list is rebuilt from the freshly saved cache, not from
                        // the customer object.
                        if (finalSuccess) {
                            addressesRetrieved = true
                            // The fallback below may have filled the list first.
                            adapter.clear()
                            for (a in cachedAddresses) {
                                adapter.addItem(a)
                            }
                            noAddressesView.visibility =
                                if (adapter.itemCount == 0)
                                    View.VISIBLE
                                else
                                    View.GONE

                        } else {
                            // A failed save leaves whatever the fallback below has already shown.
                            Snackbar.make(
                                window.decorView.rootView,
                                getString(R.string.address_list_error),
                                Snackbar.LENGTH_LONG
                            )
                                .show()
                        }
                    }
                })

        }

        // Shows the cached rows when the save callback has not set the flag by this point. The
        // empty notice follows the resulting row count.
        if (!addressesRetrieved) {
            for (a in cachedAddresses) {
                adapter.addItem(a)
            }

            noAddressesView.visibility =
                if (adapter.itemCount == 0)
                    View.VISIBLE
                else
                    View.GONE
        }
    }
}
