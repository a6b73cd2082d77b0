/*
 * Lists the user's vouchers and lets them apply one by tapping it and confirming. onCreate reads
 * the voucher_from_cart extra, sets up the list and view model, and starts loadVouchers. The view
 * model then calls back onVoucherRetrieved, onServerResponse or onServerError. Vouchers are read
 * from the local Realm database through DbHelper. A successful apply closes the screen, returning
 * RESULT_OK only when the screen was opened from the cart.
 */
package com.cynenix.mrshop.vouchers

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import io.realm.RealmResults
import unnamed.ActivityVoucherListBinding
import unnamed.DbHelper
import unnamed.DialogUtils
import unnamed.Voucher
import unnamed.VoucherAdapter
import unnamed.VoucherListViewModel

class VoucherListActivity : BaseActivity(), VoucherListViewModel.Listener, VoucherAdapter.Listener {
    private lateinit var binding: ActivityVoucherListBinding
    private lateinit var viewModel: VoucherListViewModel
    private var adapterVoucher: VoucherAdapter? = null
    /**
     * Stays false when the extra is missing. It picks the query in onVoucherRetrieved and decides
     * whether a result is set before finishing.
     */
    private var fromCart: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_voucher_list)

        analyticsManager?.trackScreen(this, "coupons")
        facebookAnalyticsManager?.trackEvent("coupons")

        setBackButton(findViewById<View>(R.id.toolbar) as Toolbar)

        title = getString(R.string.coupons)

        val extras = intent.extras
        if(extras != null) {
            if (extras.containsKey("voucher_from_cart")) {
                fromCart = extras.getBoolean("voucher_from_cart", false)
            }
        }

        binding.voucherList.layoutManager = LinearLayoutManager(this)
        binding.voucherList.setHasFixedSize(true)

        // The view model must exist before it is bound and before loadVouchers runs, since its
        // callbacks read viewModel.emptyState.
        viewModel = VoucherListViewModel(this, this)
        binding.setViewModel(viewModel)
        viewModel.loadVouchers()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun showMessage(msg: String?) {
        super.showSnackbar(binding.root, msg)
    }

    override fun onServerError(msg: String?) {
        // Any server error marks the list as empty; a null message shows no snackbar.
        viewModel.emptyState.set(true)
        if (msg != null) {
            showMessage(msg)
        }
    }

    override fun onServerResponse(applied: Boolean?, msg: String?) {
        // A null applied value is treated like false, so only an explicit true closes the screen.
        if (applied == true) {
            showMessage(getString(R.string.voucher_voucher_applied))
            if (fromCart) {
                // Without the cart flag, no result is set, so the caller gets the default
                // RESULT_CANCELED.
                setResult(Activity.RESULT_OK)
            }
            finish()
        } else {
            if (msg != null) {
                showMessage(msg)
            }
        }
    }

    override fun onVoucherClick(code: String?) {
        // Null or empty codes are ignored. Only the Yes button applies the code; No just dismisses
        // the dialog.
        if (code != null && !code.isEmpty()) {
            val dialog = DialogUtils.showConfirmDialog(
                this,
                getString(R.string.coupon),
                getString(R.string.voucher_add_voucher),
                getString(R.string.yes),
                { dialogInterface: DialogInterface?, which: Int -> viewModel.applyVoucherCode(code) },
                getString(R.string.no),
                { dialogInterface: DialogInterface, which: Int -> dialogInterface.dismiss() })
            dialog.show()
        }
    }

    override fun onVoucherRetrieved() {
        var vouchers : RealmResults<Voucher>? = null
        // Opened from the cart: show the cart's vouchers instead of all of them
        if (fromCart) {
            vouchers = DbHelper.getInstance()!!.findAllCartRulesByCode()
        } else vouchers = DbHelper.getInstance()!!.findAllVouchers()

        // For example, a query that returns zero vouchers sets emptyState to true, yet the adapter
        // below is still created or updated with that empty result.
        viewModel.emptyState.set(vouchers == null || vouchers.size == 0)

        // The first callback creates and attaches the adapter; later callbacks reuse it through
        // updateVouchers instead of replacing it.
        if (adapterVoucher == null) {
            adapterVoucher = VoucherAdapter(this, this, vouchers)
            binding.voucherList.setAdapter(adapterVoucher)
        } else adapterVoucher?.updateVouchers(vouchers)
    }
}
