/*
 * Sends a guest login for the typed e-mail. A click first validates the address, then shows a
 * progress dialog and calls ShopApi.loginAsGuest with any guest id stored in the API session. On
 * success the screen returns RESULT_OK and finishes. On failure it stays open and shows the
 * server's message in an alert.
 */
package com.cynenix.mrshop.login.view

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.cynenix.gmsoftair.R
import unnamed.ActivityUtils
import unnamed.DialogUtils
import unnamed.EmailValidator
import unnamed.ApiClient
import unnamed.OperationResult
import unnamed.ResponseCallback
import unnamed.ShopApi
import com.cynenix.mrshop.base.view.BaseActivity

/**
 * Checking out as a guest: the e-mail goes to the server (login?id_guest), which keeps it for the
 * guest; RESULT_OK hands goToCartAfterAuth back to the opener.
 */
class GuestCheckoutActivity : BaseActivity() {
    private var dialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guest_checkout)
        setBackButton(findViewById<Toolbar>(R.id.toolbar))
        val emailInput = findViewById<EditText>(R.id.email_input)!!
        findViewById<Button>(R.id.guest_checkout_button)!!.setOnClickListener {
            val email = emailInput.text.toString().trim()
            // An invalid address marks the field and returns before any dialog or network call.
            if (!EmailValidator.isValidEmail(email)) {
                emailInput.error = getString(R.string.invalid_email)
                return@setOnClickListener
            }
            dialog = DialogUtils.showProgressDialog(this)
            // A stored id of 0 or less becomes null, so no guest id is sent. For example, a stored
            // 42 is sent as 42, while a missing key gives the default 0 and therefore null.
            val guestId = ApiClient.session(this).getInt(ActivityUtils.KEY_GUEST_ID, 0).takeIf { it > 0 }
            ShopApi.loginAsGuest(this, guestId, email, object : ResponseCallback<OperationResult> {
                override fun onResult(result: OperationResult?) {
                    // The dialog is dismissed before branching, so both outcomes close it.
                    dialog?.dismiss()
                    if (result?.isSucceeded() == true) {
                        // The opener's goToCartAfterAuth extra is echoed back, and it is false
                        // when the opener did not set it.
                        setResult(RESULT_OK, Intent().putExtra("goToCartAfterAuth",
                            intent.getBooleanExtra("goToCartAfterAuth", false)))
                        finish()
                    } else {
                        // A null result, or one that did not succeed, shows the server's message,
                        // falling back to the generic error text.
                        DialogUtils.createAlertDialog(this@GuestCheckoutActivity, getString(R.string.error_dialog_title),
                            result?.message ?: getString(R.string.error_generic), getString(android.R.string.ok)) { d, _ -> d.dismiss() }.show()
                    }
                }
            })
        }
    }
}
