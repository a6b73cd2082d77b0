/*
 * Loads the customer's profile fields and saves edits back to the server. Each entry of
 * getCustomer's "fields" array becomes one EditText, tagged with its field id and kept in fields.
 * save turns each input back into a CustomFieldUpdateValue from that tag and the current text.
 * Account deletion runs only after the dialog is confirmed, and success logs the user out.
 */
package com.cynenix.mrshop.profile.view

import android.app.AlertDialog
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.JsonObject
import unnamed.CustomFieldUpdateValue
import unnamed.DialogUtils
import unnamed.ResponseCallback
import unnamed.ShopApi

/** The customer's profile fields, as the server gives them, saved back; and the account's deletion. */
class PersonalDataActivity : BaseActivity() {

    /**
     * Keeps the server's field order; save reads the ids back from the tags.
     */
    private val fields = ArrayList<EditText>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_data)
        analyticsManager?.trackScreen(this, "personal_data")
        setBackButton(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.title = getString(R.string.personal_data)
        findViewById<android.view.View>(R.id.personal_save)!!.setOnClickListener { save() }
        findViewById<android.view.View>(R.id.delete_account)!!.setOnClickListener { confirmDelete() }
        ShopApi.getCustomer(this, object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                val container = findViewById<LinearLayout>(R.id.personal_fields)!!
                // A null result or one without "fields" adds no inputs and shows no error.
                result?.getAsJsonArray("fields")?.forEach { element ->
                    val field = element.asJsonObject
                    val input = EditText(this@PersonalDataActivity)
                    // The tag is what pairs an input with its field when saving.
                    input.tag = field.get("id").asString
                    input.hint = field.get("label")?.asString
                    // A missing or JSON-null value leaves the input empty.
                    input.setText(field.get("value")?.takeIf { !it.isJsonNull }?.asString)
                    fields.add(input)
                    container.addView(input)
                }
            }
        })
    }

    private fun save() {
        // An empty input sends an empty string; a save before the fields arrive sends an empty
        // list.
        val values = fields.map { CustomFieldUpdateValue(id = it.tag as String, value = it.text.toString()) }
        ShopApi.updateCustomerProfile(this, values, object : ResponseCallback<Boolean> {
            override fun onResult(result: Boolean?) {
                // Only true counts as saved; null and false show the alert.
                if (result == true) showMessage(getString(R.string.saved))
                else DialogUtils.createAlertDialog(this@PersonalDataActivity, getString(R.string.attention),
                    getString(R.string.error_generic), "Ok") { dialog, _ -> dialog.dismiss() }.show()
            }
        })
    }

    private fun confirmDelete() {
        // "No" only closes the dialog; the request goes out only from "yes".
        AlertDialog.Builder(this).setTitle(R.string.delete_account).setMessage(R.string.delete_account_confirm)
            .setNegativeButton(R.string.no, null)
            .setPositiveButton(R.string.yes) { _, _ ->
                ShopApi.deleteAccount(this, object : ResponseCallback<Boolean> {
                    override fun onResult(result: Boolean?) {
                        if (result == true) logout(true)
                        else showMessage(getString(R.string.error_generic))
                    }
                })
            }
            .show()
    }
}
