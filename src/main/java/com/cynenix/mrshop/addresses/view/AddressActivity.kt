/*
 * Edits or creates one user address. When the "id_address" extra is present, onCreate fills the
 * form from the locally stored address with that id. The save button trims every field and sends
 * it with the country and state chosen in the view model through ShopApi.saveAddress. A true
 * result closes the screen, and anything else shows an alert with the server's message.
 */
package com.cynenix.mrshop.addresses.view

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import unnamed.UserAddress
import unnamed.AddressEditViewModel
import unnamed.AddressFormBinding
import unnamed.ApiResponse
import unnamed.DbHelper
import unnamed.DialogUtils
import unnamed.ResponseCallback
import unnamed.ShopApi

/** The address form: a new address, or the one of the "id_address" extra, saved to the server. */
class AddressActivity : BaseActivity() {

    private lateinit var binding: AddressFormBinding
    private lateinit var viewModel: AddressEditViewModel
    private var idAddress: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.address_edit)
        analyticsManager?.trackScreen(this, "address")
        setBackButton(findViewById<Toolbar>(R.id.toolbar))
        // A null id means a new address. It also decides the toolbar title and whether the form is
        // filled.
        idAddress = intent.getStringExtra("id_address")
        supportActionBar?.title = getString(if (idAddress == null) R.string.new_address else R.string.edit_address)
        // The form is filled from the local database copy only when findAddress returns an
        // address. If it finds none, the fields stay empty while the title still reads as an edit.
        idAddress?.let { DbHelper.getInstance()!!.findAddress(it) }?.let { fill(it) }
        viewModel = AddressEditViewModel(this, idAddress)
        binding.setViewModel(viewModel)
        // The !! requires the layout to contain address_save, or onCreate throws.
        findViewById<android.view.View>(R.id.address_save)!!.setOnClickListener { save() }
    }

    private fun fill(a: UserAddress) {
        binding.alias.setText(a.alias)
        binding.name.setText(a.firstName)
        binding.surname.setText(a.lastName)
        binding.address.setText(a.address1)
        binding.address2.setText(a.address2)
        binding.citta.setText(a.city)
        binding.cap.setText(a.postcode)
        binding.telefono.setText(a.phone)
        binding.telefonoMobile.setText(a.phoneMobile)
        binding.note.setText(a.other)
        binding.codiceFiscale.setText(a.dni)
        binding.azienda.setText(a.company)
        binding.pIva.setText(a.vatNumber)
    }

    /**
     * Null text becomes "", so saveAddress always receives non-null, trimmed strings.
     */
    private fun EditText.value() = text?.toString()?.trim() ?: ""

    private fun save() {
        // With no country chosen, the id sent is "". With no state chosen, the id sent is "0", for
        // example for a country without states.
        ShopApi.saveAddress(this, idAddress, binding.alias.value(), binding.name.value(), binding.surname.value(),
            binding.address.value(), binding.address2.value(), binding.citta.value(), binding.cap.value(),
            viewModel.country.get()?.id ?: "", viewModel.state.get()?.id ?: "0", binding.telefono.value(),
            binding.telefonoMobile.value(), binding.note.value(), binding.codiceFiscale.value(),
            binding.azienda.value(), binding.pIva.value(), object : ResponseCallback<ApiResponse<Boolean>> {
                override fun onResult(result: ApiResponse<Boolean>?) {
                    // Both a null result and data that is false or null lead to the error dialog.
                    // Only a data value of true closes the form.
                    if (result?.data == true) {
                        finish()
                    } else {
                        // The server's message is shown when there is one; otherwise the generic
                        // error text is shown.
                        DialogUtils.createAlertDialog(this@AddressActivity, getString(R.string.address_list_error),
                            result?.message ?: getString(R.string.error_generic), "Ok") { dialog, _ -> dialog.dismiss() }.show()
                    }
                }
            })
    }
}
