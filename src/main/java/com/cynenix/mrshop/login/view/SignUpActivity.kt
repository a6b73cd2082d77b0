/*
 * Builds a sign-up form from the server's field list and returns the new account's login data to
 * the caller. onCreate fetches the fields, fills in any social-login values from the extras and
 * hands the list to a CustomFieldsAdapter. The send button is enabled only when at least one field
 * arrived. proceedCheckout needs that adapter, checks it, and sends its updateValues with the
 * "provider" and "identifier" extras. On success it finishes with the entered e-mail and password
 * and the server's verification flag and message.
 */
package com.cynenix.mrshop.login.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.customfields.view.CustomFieldsManagerActivity
import unnamed.CustomField
import unnamed.CustomFieldsAdapter
import unnamed.OperationResult
import unnamed.ResponseCallback
import unnamed.ShopApi

/**
 * The sign-up that AppNavigator.openSignUp opens: the server's fields (auth/signup), filled in from
 * a social login's profile when the extras hold one, sent through ShopApi.registerAccount. It answers
 * RESULT_OK with the e-mail, the password and the provider, and the login screen then logs in.
 */
class SignUpActivity : CustomFieldsManagerActivity() {

    /**
     * Null until the field request succeeds; proceedCheckout does nothing while it is null.
     */
    private var adapter: CustomFieldsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        setBackButton(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.title = getString(R.string.sign_up)
        findViewById<View>(R.id.sign_up_send)!!.setOnClickListener { proceedCheckout() }
        ShopApi.getSignUpFields(this, object : ResponseCallback<List<CustomField>> {
            override fun onResult(result: List<CustomField>?) {
                // A failed request leaves the adapter null, so the send button has nothing to
                // send.
                if (result == null) {
                    showError(getString(R.string.error_generic))
                    return
                }
                // The social login's profile, under the bundle's keys
                val profile = mapOf("email" to "email", "firstname" to "firstName", "lastname" to "lastName")
                // A field whose id is a key of the map takes the extra named by its value, if
                // present; e.g. field "firstname" takes extra "firstName". Other fields keep their
                // own default. This runs before the adapter gets the list.
                result.forEach { field -> profile[field.id]?.let { intent.getStringExtra(it) }?.let { field.defaultValue = it } }
                adapter = CustomFieldsAdapter(this@SignUpActivity, this@SignUpActivity, null)
                adapter!!.updateItems(result, 0)
                val list = findViewById<RecyclerView>(R.id.sign_up_fields)!!
                list.layoutManager = LinearLayoutManager(this@SignUpActivity)
                list.adapter = adapter
                // An empty list leaves the send button disabled.
                onCustomFieldsSetupFinish(result.isNotEmpty())
            }
        })
    }

    override fun onCustomFieldsSetupFinish(customFieldsExist: Boolean) {
        findViewById<View>(R.id.sign_up_send)!!.isEnabled = customFieldsExist
    }

    /** Sends the sign-up once every field passes its check. */
    override fun proceedCheckout() {
        // Taps made before the fields load end here without a message.
        val fields = adapter ?: return
        if (!fields.areAllValid()) {
            showError(getString(R.string.custom_fields_error))
            return
        }
        // Kept in a local because the result intent returns it as well; it is null when the extra
        // is absent.
        val provider = intent.getStringExtra("provider")
        ShopApi.registerAccount(this, provider, intent.getStringExtra("identifier"), fields.updateValues,
            object : ResponseCallback<OperationResult> {
                override fun onResult(result: OperationResult?) {
                    // A null result and a failed one are handled alike; the server's message is
                    // preferred when there is one.
                    if (result?.isSucceeded != true) {
                        showError(result?.message ?: getString(R.string.error_generic))
                        return
                    }
                    // Finds the entry with this id among the adapter's values and returns it as
                    // text, or null when absent; e.g. "email" gives the typed address.
                    val value = { id: String -> fields.updateValues.firstOrNull { it.id == id }?.value?.toString() }
                    setResult(RESULT_OK, Intent().putExtra("email", value("email")).putExtra("password", value("password"))
                        .putExtra("provider", provider).putExtra("keyNeedsVerification", result.isNeedsVerification)
                        .putExtra("keyNeedsVerificationMessage", result.message))
                    finish()
                }
            })
    }
}
