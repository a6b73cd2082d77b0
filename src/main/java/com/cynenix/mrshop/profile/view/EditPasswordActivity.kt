/*
 * Saves a new password: tapping save sends the current and new password texts, read at tap time,
 * to changePassword. Only a response whose data is true counts as success. On success the new
 * password is stored locally, a message is shown and the screen closes. Any other outcome shows an
 * alert with the server's message, or a generic one.
 */
package com.cynenix.mrshop.profile.view

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import unnamed.ApiResponse
import unnamed.DialogUtils
import unnamed.ResponseCallback
import unnamed.ShopApi
import unnamed.setPassword

/** The password change: the current password and the new one. */
class EditPasswordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_password)
        analyticsManager?.trackScreen(this, "edit_password")
        setBackButton(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.title = getString(R.string.edit_password)
        findViewById<android.view.View>(R.id.password_save)!!.setOnClickListener {
            // Captured before the request so that the stored password is the one that was sent,
            // even if the field changes while waiting.
            val newPassword = findViewById<EditText>(R.id.new_password)!!.text.toString()
            ShopApi.changePassword(this, findViewById<EditText>(R.id.old_password)!!.text.toString(), newPassword,
                object : ResponseCallback<ApiResponse<Boolean>> {
                    override fun onResult(result: ApiResponse<Boolean>?) {
                        // A null response, null data and false all lead to the alert.
                        if (result?.data == true) {
                            // the silent re-login uses the stored password
                            setPassword(this@EditPasswordActivity, newPassword)
                            showMessage(getString(R.string.password_changed))
                            finish()
                        } else {
                            DialogUtils.createAlertDialog(this@EditPasswordActivity, getString(R.string.attention),
                                result?.message ?: getString(R.string.error_generic), "Ok") { dialog, _ -> dialog.dismiss() }.show()
                        }
                    }
                })
        }
    }
}
