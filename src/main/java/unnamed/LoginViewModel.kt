/*
 * Turns login-screen clicks into listener calls and runs the account calls behind them. Each call
 * that takes an e-mail checks it with EmailValidator first and, on a bad address, reports failure
 * with the invalid_email text and makes no request. Replies come back through ResponseCallback and
 * are reduced to a success flag plus a message for the listener; fetchCustomer is the step that
 * stores the customer's details and reports onLoginSuccess.
 */
package unnamed

import androidx.databinding.ObservableBoolean
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.JsonObject

/** The login screen: e-mail login, password reset, guest checkout, sign-up; social logins as the config allows. */
class LoginViewModel(private val activity: BaseActivity, private val listener: LoginListener) {

    interface LoginListener {
        fun onEmailLogin()
        fun onEmailLoginResult(success: Boolean, errorMessage: String?)
        fun onShopifyLoginResult(success: Boolean, errorMessage: String?)
        fun onForgetPassword()
        fun onForgetPasswordResult(success: Boolean, message: String?)
        fun onGuestCheckout()
        fun onSignUp()
        fun onLoginSuccess()
    }

    /**
     * Read once at construction: a missing config or a flag that is not true leaves the social
     * button off.
     */
    val facebookEnabled = ObservableBoolean(ConfigHelper.getAppConfig(activity)?.isFacebookLoginEnabled == true)
    val googleEnabled = ObservableBoolean(ConfigHelper.getAppConfig(activity)?.isGoogleLoginEnabled == true)

    fun onLoginClick() = listener.onEmailLogin()
    fun onForgetPasswordClick() = listener.onForgetPassword()
    fun onGuestCheckoutClick() = listener.onGuestCheckout()
    fun onSignUpClick() = listener.onSignUp()

    /** An e-mail that is not one is refused before any call. */
    fun emailLogin(email: String?, password: String?) {
        if (!EmailValidator.isValidEmail(email)) {
            listener.onEmailLoginResult(false, activity.getString(R.string.invalid_email))
            return
        }
        ShopApi.loginWithEmail(activity, email, password, object : ResponseCallback<ApiResponse<Boolean>> {
            override fun onResult(result: ApiResponse<Boolean>?) {
                // Success needs data to be exactly true; a null reply reports failure with a null
                // message.
                listener.onEmailLoginResult(result?.data == true, result?.message)
            }
        })
    }

    fun shopifyLogin(email: String?, password: String?) {
        if (!EmailValidator.isValidEmail(email)) {
            listener.onShopifyLoginResult(false, activity.getString(R.string.invalid_email))
            return
        }
        ShopifyLoginRepository(activity).login(email, password, ShopifyLoginCallback(activity,
            object : ResponseCallback<ApiResponse<Boolean>> {
                override fun onResult(result: ApiResponse<Boolean>?) {
                    listener.onShopifyLoginResult(result?.data == true, result?.message)
                }
            }))
    }

    /** The customer of the new session (customers/me); its name is kept for the menus. */
    fun fetchCustomer() {
        ShopApi.getCustomer(activity, object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                // A missing customer reply is reported through onEmailLoginResult as an
                // auth_failed failure, and onLoginSuccess is not called.
                if (result == null) {
                    listener.onEmailLoginResult(false, activity.getString(R.string.auth_failed))
                    return
                }
                // E-mail and id are stored only when present, while first and last name are always
                // passed on, null included.
                ApiClient.toStringOrNull(result["email"])?.let { setEmail(activity, it) }
                setFirstName(activity, ApiClient.toStringOrNull(result["firstname"]))
                setLastName(activity, ApiClient.toStringOrNull(result["lastname"]))
                ApiClient.toStringOrNull(result["id"])?.let { ActivityUtils.setCustomerId(activity, it) }
                listener.onLoginSuccess()
            }
        })
    }

    fun resetPassword(email: String?) {
        if (!EmailValidator.isValidEmail(email)) {
            listener.onForgetPasswordResult(false, activity.getString(R.string.invalid_email))
            return
        }
        ShopApi.requestPasswordReset(activity, email, object : ResponseCallback<ApiResponse<Boolean>> {
            override fun onResult(result: ApiResponse<Boolean>?) {
                val success = result?.data == true
                // The server's message wins; without one, the text follows the flag, so data true
                // with no message gives reset_password_sent.
                listener.onForgetPasswordResult(success,
                    result?.message ?: activity.getString(if (success) R.string.reset_password_sent else R.string.error_generic))
            }
        })
    }
}
