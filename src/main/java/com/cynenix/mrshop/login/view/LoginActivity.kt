/*
 * Signs a customer in by email and password (plain or Shopify, chosen by FeatureFlags), by
 * Facebook or by Google, then sends them on to the cart, a product page or a restarted app. A
 * social login goes to the shop through ShopApi, and createLoginCallback reads the reply. If the
 * reply holds a "customer" object, the user is not registered yet, so sign-up opens prefilled. If
 * not, the login is saved and the customer is fetched. Sign-up screens return through
 * onActivityResult, which logs in again with the returned email and password. The progress dialog
 * and the social tokens are fields shared across these asynchronous steps.
 */
package com.cynenix.mrshop.login.view

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.MrShopApplication
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.mrshop.base.view.MainActivity
import unnamed.ActivityLoginBinding
import unnamed.ActivityLoginNoFbBinding
import unnamed.ActivityUtils
import unnamed.ApiError
import unnamed.ApiResponse
import unnamed.DialogUtils
import unnamed.FeatureFlags
import unnamed.Gender
import unnamed.ApiClient
import unnamed.KeyboardUtils
import unnamed.LoginViewModel
import unnamed.ResponseCallback
import unnamed.ResultCallback
import unnamed.ShopApi
import unnamed.ShopifyCustomer
import unnamed.ShopifyLoginRepository
import unnamed.SyncPreferences

class LoginActivity : BaseActivity(), LoginViewModel.LoginListener {

    /**
     * Request code for the Google sign-in intent, matched again in onActivityResult.
     */
    private val GOOGLE_SIGNUP_CODE = 7891
    /**
     * Registered as a field initializer so it exists before the activity starts, which AndroidX
     * requires. Only RESULT_OK is acted on: the returned goToCartAfterAuth extra replaces
     * flowFromCart before onLoginSuccess picks the destination, and other results are ignored.
     */
    private val guestCheckoutResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // Adjust flow after login when returning from guest checkout
            flowFromCart = result.data?.getBooleanExtra(
                    "goToCartAfterAuth",
                    false
            ) == true
            onLoginSuccess()
        }
    }
    /**
     * Only one of the two bindings is assigned in onCreate, chosen by facebookEnabled. Every
     * access therefore checks that flag first, because reading the unassigned one throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityLoginBinding
    private lateinit var noFbBinding: ActivityLoginNoFbBinding
    /**
     * Created only when Facebook is enabled. onActivityResult forwards results to it so the
     * Facebook button's callback fires.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Kept from the first Facebook success so the second login after sign-up (request 501) can
     * reuse it.
     */
    private var facebookAccessToken: AccessToken? = null
    /**
     * Set only when a Google login reply has both "customer" and "access_token". It is reused for
     * the login that follows a Google sign-up.
     */
    private var googleAccessToken: String? = null
    private var viewModel: LoginViewModel? = null
    /**
     * Shared by all flows: each request shows a new dialog here and the result paths dismiss
     * whatever this holds, so a later assignment replaces the reference to an earlier one.
     */
    private var dialog: ProgressDialog? = null
    private var mConfiguaration: Configuration? = null
    /**
     * Read from the launching intent, and possibly overwritten by the guest checkout result. It
     * takes priority over flowToProductDetails in onLoginSuccess.
     */
    private var flowFromCart: Boolean = false
    private var flowToProductDetails: String? = null
    /**
     * Stays null when Google is disabled, in which case onGoogleSignInClick does nothing.
     */
    private var googleClient: GoogleSignInClient? = null

    /**
     * Does nothing if navigator is null. A non-null bundle carries the social profile fields used
     * to prefill sign-up.
     */
    private fun openSignUpFlow(bundle: Bundle?, fromSocialLogin: Boolean) {
        navigator?.openSignUp(bundle, fromSocialLogin)
    }

    /**
     * On success the token is stored and a progress dialog shown. The shop login is then called
     * with null email and password, so the reply decides between sign-up and direct login. The
     * else branch hides the button by posting to the current looper, so the change runs after the
     * current message finishes.
     */
    private fun setupFacebookLogin() {
        if (viewModel!!.facebookEnabled.get()) {
            callbackManager = CallbackManager.Factory.create()
            binding.facebookLoginButton.setPermissions("email")
            binding.facebookLoginButton.registerCallback(
                    callbackManager!!,
                    object : FacebookCallback<LoginResult> {
                        override fun onSuccess(loginResult: LoginResult) {
                            Log.d(
                                    TAG,
                                    loginResult.toString()
                            )
                            facebookAccessToken = loginResult.accessToken
                            val accessToken = facebookAccessToken
                            dialog = DialogUtils.showProgressDialog(this@LoginActivity)
                            ShopApi.loginWithFacebook(
                                    this@LoginActivity,
                                    accessToken, createLoginCallback(
                                    FACEBOOK, null, null
                            )
                            )
                        }

                        // Cancellation is only logged; the user gets no message.
                        override fun onCancel() {
                            Log.d(
                                    TAG,
                                    "Cancelled"
                            )
                        }

                        // Facebook errors are only logged, not shown.
                        override fun onError(exception: FacebookException) {
                            Log.d(TAG, exception.localizedMessage)
                        }
                    })
        } else {
            Handler().post { binding.facebookLoginButton.visibility = View.GONE }
        }
    }

    private fun setupGoogleLogin(noFb: Boolean) {
        if (viewModel!!.googleEnabled.get()) {
            // The server client id is looked up by resource name at runtime rather than through a
            // generated R field.
            val serverClientId = getString(resources.getIdentifier("server_client_id", "string", packageName))
            // The server auth code requested here is what onActivityResult later sends to the
            // shop; email is requested alongside it.
            val gso =
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestServerAuthCode(serverClientId)
                            .requestEmail()
                            .build()

            googleClient = GoogleSignIn.getClient(this, gso)
            val clickListener = View.OnClickListener { onGoogleSignInClick(it) }

            // noFb selects the button in whichever layout onCreate inflated.
            if (noFb)
                noFbBinding.googleLoginButton.setOnClickListener(clickListener)
            else
                binding.googleLoginButton.setOnClickListener(clickListener)
        } else {
            Handler().post {
                if (noFb)
                    noFbBinding.googleLoginButton.visibility = View.GONE
                else
                    binding.googleLoginButton.visibility = View.GONE
            }
        }
    }

    /**
     * The chosen account comes back in onActivityResult under GOOGLE_SIGNUP_CODE.
     */
    private fun onGoogleSignInClick(v: View) {
        val signInIntent = googleClient?.signInIntent
        signInIntent?.let { startActivityForResult(it, GOOGLE_SIGNUP_CODE) }
    }

    /**
     * Subscribes to a per-customer push topic. With Shopify, only the part before the first "/" is
     * used: "abc/def" gives "customer_abc", and a plain id "42" gives "customer_42". No customer
     * id means no subscription.
     */
    private fun subscribeCustomerTopic() {
        val customerId = ActivityUtils.getCustomerId(this)
        if (customerId != null) {
            val topicId = if (FeatureFlags.isShopify()) customerId.split("/").first() else customerId
            FirebaseMessaging.getInstance().subscribeToTopic(
                    "customer_$topicId"
            )
        }
    }

    /**
     * Serves both the first social login (email and password null) and the login after sign-up
     * (both filled). A null result only dismisses the dialog, with no message. A reply without
     * data shows its message, which must be non-null. A reply with a "customer" object opens
     * sign-up. Otherwise the login is saved and the customer fetched.
     */
    private fun createLoginCallback(
            provider: String,
            email: String?,
            password: String?
    ): ResponseCallback<ApiResponse<JsonObject>> {
        return object : ResponseCallback<ApiResponse<JsonObject>> {
            override fun onResult(result: ApiResponse<JsonObject>?) {
                if (dialog != null) {
                    dialog!!.dismiss()
                }
                if (result != null) {
                    if (result.data == null) {
                        showError(result.message!!)
                    } else {
                        val response = result.data
                        if (response!!.has("customer")) {
                            // Only the Google flow keeps this token, for the login after sign-up.
                            if (provider == GOOGLE_PLUS && response.has("access_token")) {
                                googleAccessToken = response["access_token"].asString
                            }
                            // Each profile field is copied only if present and non-null, so
                            // sign-up sees missing fields as absent keys rather than empty values.
                            val customer = response.getAsJsonObject("customer")
                            val bundle = Bundle()
                            bundle.putString("provider", provider)
                            if (customer.has("identifier") && !customer["identifier"].isJsonNull) {
                                bundle.putString(
                                        "identifier",
                                        customer["identifier"].asString
                                )
                            }
                            if (customer.has("firstName") && !customer["firstName"].isJsonNull) {
                                bundle.putString(
                                        "firstName",
                                        customer["firstName"].asString
                                )
                            }
                            if (customer.has("lastName") && !customer["lastName"].isJsonNull) {
                                bundle.putString(
                                        "lastName",
                                        customer["lastName"].asString
                                )
                            }
                            // Any gender other than "male" in any case maps to FEMALE: "Male"
                            // gives MALE, while "female" or "other" give FEMALE.
                            if (customer.has("gender") && !customer["gender"].isJsonNull) {
                                bundle.putInt(
                                        "gender",
                                        if (customer["gender"].asString.equals(
                                                        "male",
                                                        ignoreCase = true
                                                )
                                        )
                                            Gender.MALE.toCode()
                                        else
                                            Gender.FEMALE.toCode()
                                )
                            }
                            if (customer.has("email") && !customer["email"].isJsonNull) {
                                bundle.putString(
                                        "email",
                                        customer["email"].asString
                                )
                            }
                            openSignUpFlow(bundle, true)
                        } else {
                            Log.d(TAG, "Already registered after social login")
                            // This dialog stays open across fetchCustomer; onLoginSuccess or an
                            // error path dismisses it later.
                            dialog = DialogUtils.showProgressDialog(this@LoginActivity)

                            // If "user" is absent or not an object, userId is null and still
                            // passed on.
                            val user = ApiClient.toJsonObject(response["user"])

                            val userId = user?.let { ApiClient.toStringOrNull(it["id"]) }

                            // The email and password are null after a first social login, and set
                            // when this follows a sign-up.
                            ShopApi.saveLogin(
                                    this@LoginActivity,
                                    ApiClient.toStringOrNull(response["token"]),
                                    null,
                                    email,
                                    password,
                                    provider,
                                    ApiClient.toStringOrNull(response["full_name"]),
                                    userId
                            )
                            analyticsManager?.trackLogin()
                            viewModel!!.fetchCustomer()
                        }
                    }
                }
            }
        }
    }

    /**
     * Wrapped in runOnUiThread so any callback can call it, whatever its thread.
     */
    private fun showError(message: String) {
        runOnUiThread { showErrorDialog(this@LoginActivity, message) }
    }

    private fun showErrorDialog(context: Context, message: String) {
        val dialog = DialogUtils.createAlertDialog(
                context,
                context.getString(R.string.error_dialog_title),
                message,
                context.getString(android.R.string.ok)
        ) { dialogInterface, _ -> dialogInterface.dismiss() }
        dialog.show()
    }

    /**
     * Shows the message with no title and a single OK button.
     */
    private fun showVerificationMessage(message: String?) {
        val dialog = DialogUtils.createAlertDialog(
                this, null, message, getString(android.R.string.ok),
                DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
        )
        dialog.show()
    }

    /**
     * Facebook's callback manager gets every result first, whatever the request code. After that,
     * each request code is checked in its own if block, and super runs last.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (viewModel!!.facebookEnabled.get()) {
            if (callbackManager != null) {
                callbackManager!!.onActivityResult(requestCode, resultCode, data)
            }
        }

        // Sign up completed after a social login
        if (requestCode == 501 && resultCode == RESULT_OK) {
            // A result without extras is ignored.
            if (data!!.extras != null) {
                val provider = data.getStringExtra("provider")
                if (provider == FACEBOOK) {
                    // Facebook flow
                    Log.d(TAG, "Signup with Facebook")
                    // Without the stored token this ends in auth_failed, because the second
                    // Facebook login reuses that token.
                    if (facebookAccessToken != null) {
                        val email = data.getStringExtra("email")
                        val password = data.getStringExtra("password")
                        // If either extra is missing, nothing happens and no dialog is shown.
                        if (email != null && password != null) {
                            dialog = DialogUtils.showProgressDialog(this)
                            ShopApi.loginWithFacebook(
                                    this,
                                    facebookAccessToken!!,
                                    createLoginCallback(
                                            FACEBOOK,
                                            email,
                                            password
                                    )
                            )
                        }
                    } else {
                        showError(getString(R.string.auth_failed))
                    }
                } else if (provider == GOOGLE_PLUS) {
                    // Google+ flow
                    Log.d(TAG, "Signup with Google+")
                    // Requires a non-empty token saved from the first Google reply.
                    if (googleAccessToken != null && googleAccessToken!!.isNotEmpty()) {
                        val email = data.getStringExtra("email")
                        val password = data.getStringExtra("password")
                        if (email != null && password != null) {
                            dialog = DialogUtils.showProgressDialog(this)
                            // Sends the stored access token, with different flag and number
                            // arguments from the first Google login, which sends the server auth
                            // code.
                            ShopApi.loginWithGoogle(
                                    this,
                                    googleAccessToken, true, 0L,
                                    createLoginCallback(
                                            GOOGLE_PLUS,
                                            email,
                                            password
                                    )
                            )
                        }
                    } else {
                        showError(getString(R.string.auth_failed))
                    }
                }
            }
        }

        // Sign up completed with email
        if (requestCode == 500) {
            Log.d(TAG, "Signup with email")
            if (resultCode == RESULT_OK) {
                if (data!!.extras != null) {
                    val email = data.getStringExtra("email")
                    val password = data.getStringExtra("password")
                    val needsVerification = data.getBooleanExtra(
                            "keyNeedsVerification",
                            false
                    )
                    val verificationMessage = data.getStringExtra(
                            "keyNeedsVerificationMessage"
                    )
                    if (needsVerification) {
                        showVerificationMessage(verificationMessage)
                    } else {
                        dialog = DialogUtils.showProgressDialog(this)
                        if (FeatureFlags.isShopify()) {
                            viewModel?.shopifyLogin(email, password)
                        } else {
                            viewModel?.emailLogin(email, password)
                        }
                    }
                }
            }
        }

        // Unlike the Facebook path, no progress dialog is shown before this shop call. The
        // callback's dismiss therefore acts on whatever dialog the field still holds.
        if (requestCode == GOOGLE_SIGNUP_CODE && resultCode == RESULT_OK) {
            Log.d(TAG, "Signup with Google+")
            // Google Sign In was successful, authenticate with the shop

            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            // getResult throws ApiException on failure, which is reported as an
            // authentication failure. A null account ends the flow with no message.
            try {
                val account = task.getResult(ApiException::class.java)
                account?.let {
                    ShopApi.loginWithGoogle(
                            this, it.serverAuthCode, false, -1L,
                            createLoginCallback(GOOGLE_PLUS, null, null)
                    )
                }
            } catch (e: ApiException) {
                Log.w(
                        TAG,
                        "signInResult:failed code=" + e.statusCode
                )

                // Sign in failed, show an error
                showError(getString(R.string.auth_failed))
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only logs the new orientation; nothing is reloaded.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d(
                "Base Activity", "Device orientation -> " +
                        newConfig.orientation
        )
    }

    /**
     * The view model is created with this activity as both context and listener, before its
     * facebookEnabled flag decides the layout. The Facebook SDK is initialized before the layout
     * that holds the Facebook button is inflated. Google setup is told which binding exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val analyticsManager = analyticsManager
        analyticsManager?.trackScreen(this, "login")
        val facebookAnalyticsManager = facebookAnalyticsManager
        facebookAnalyticsManager?.trackScreen("login")

        viewModel = LoginViewModel(this, this)

        flowFromCart = intent.getBooleanExtra(
                "goToCartAfterAuth", false
        )
        flowToProductDetails = intent.getStringExtra(MainActivity.getOpenProductDetailFlag())

        val facebookEnabled = viewModel!!.facebookEnabled.get()
        if (facebookEnabled) {
            FacebookSdk.setAutoInitEnabled(true)
            FacebookSdk.fullyInitialize()
            binding = DataBindingUtil.setContentView(
                    this,
                    R.layout.activity_login
            )
            binding.setViewModel(viewModel)
            setBackButton(binding.toolbar)
            setupFacebookLogin()
            setupGoogleLogin(false)
        } else {
            noFbBinding = DataBindingUtil.setContentView(
                    this,
                    R.layout.activity_login_no_fb
            )
            noFbBinding.setViewModel(viewModel)
            setBackButton(noFbBinding.toolbar)
            setupGoogleLogin(true)
        }
    }

    /**
     * Reads the fields from whichever binding was inflated. The dialog stays open until a result
     * method such as onEmailLoginResult or onShopifyLoginResult dismisses it.
     */
    override fun onEmailLogin() {
        KeyboardUtils.hideKeyboard(this)
        dialog = DialogUtils.showProgressDialog(this)
        if (FeatureFlags.isShopify()) {
            if (viewModel?.facebookEnabled!!.get()) {
                viewModel?.shopifyLogin(
                        binding.emailInput.text.toString(),
                        binding.passwordInput.text.toString()
                )
            } else {
                viewModel?.shopifyLogin(
                        noFbBinding.emailInput.text.toString(),
                        noFbBinding.passwordInput.text.toString()
                )
            }
        } else {
            if (viewModel!!.facebookEnabled.get()) {
                viewModel!!.emailLogin(
                        binding.emailInput.text.toString(),
                        binding.passwordInput.text.toString()
                )
            } else {
                viewModel!!.emailLogin(
                        noFbBinding.emailInput.text.toString(),
                        noFbBinding.passwordInput.text.toString()
                )
            }
        }
    }

    /**
     * On success the dialog is left open while fetchCustomer runs. On failure errorMessage must be
     * non-null.
     */
    override fun onEmailLoginResult(success: Boolean, errorMessage: String?) {
        if (success) {
            viewModel!!.fetchCustomer()
        } else {
            if (dialog != null) {
                dialog!!.dismiss()
            }
            showError(errorMessage!!)
        }
    }

    /**
     * Cancel does nothing. Confirm sends the typed text to resetPassword as it is, without
     * checking it.
     */
    override fun onForgetPassword() {
        DialogUtils.showInputDialog(
                this, getString(R.string.reset_password),
                getString(R.string.insert_email),
                null,
                null,
                32,
                getString(R.string.reset),
                null,
                object : DialogUtils.Listener {
                    override fun onCancel() {}

                    override fun onConfirm(text: EditText?) {
                        KeyboardUtils.hideKeyboard(this@LoginActivity)
                        val email = text!!.editableText.toString()
                        viewModel!!.resetPassword(email)
                    }
                })
    }

    /**
     * A title is set only on failure; success shows just the message.
     */
    override fun onForgetPasswordResult(success: Boolean, message: String?) {
        var title: String? = null
        if (!success) title = getString(R.string.attention)
        DialogUtils.createAlertDialog(
                this, title, message,
                getString(android.R.string.ok)
        ) { dialogInterface, _ -> dialogInterface.dismiss() }.show()
    }

    /**
     * The outcome arrives in guestCheckoutResultLauncher, not in onActivityResult.
     */
    override fun onGuestCheckout() {
        navigator?.openGuestCheckout(flowFromCart, guestCheckoutResultLauncher)
    }

    /**
     * Runs for every successful login. It resets both sync times to 0, then picks one exit in
     * priority order: the cart, then the product page, otherwise an app restart. The first two
     * clear the task, so this screen and the stack behind it go away.
     */
    override fun onLoginSuccess() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        subscribeCustomerTopic()

        SyncPreferences.setCartSyncTime(this, 0L)
        SyncPreferences.setCustomerSyncTime(this, 0L)

        if (flowFromCart) {
            val refresh = Intent(this, MrShopApplication.mainActivityClass())
            refresh.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            refresh.putExtra(MainActivity.getOpenCartFlag(), true)
            startActivity(refresh)
        } else if (flowToProductDetails != null) {
            val refresh = Intent(this, MrShopApplication.mainActivityClass())
            refresh.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            refresh.putExtra(
                    MainActivity.getOpenProductDetailFlag(), flowToProductDetails)
            startActivity(refresh)
        } else {
            val application = application as MrShopApplication
            application.restartApp()
        }
    }

    override fun onResume() {
        super.onResume()
        val analyticsManager = analyticsManager
        analyticsManager?.resumeScreen()
    }

    /**
     * After a successful Shopify login the customer is fetched, and onLoginSuccess runs even if
     * that result is null. Errors dismiss the dialog and show the error's text.
     */
    override fun onShopifyLoginResult(success: Boolean, errorMessage: String?) {
        if (success) {
            ShopifyLoginRepository(this).fetchCustomer(object :
                    ResultCallback<ShopifyCustomer?> {
                override fun onResult(result: ShopifyCustomer?) {
                    onLoginSuccess()
                }

                override fun onError(error: ApiError) {
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                    showError(error.toString())
                }
            })
        } else {
            if (dialog != null) {
                dialog!!.dismiss()
            }
            showError(errorMessage!!)
        }
    }

    /**
     * Plain sign-up with no prefilled bundle; it returns under request 500.
     */
    override fun onSignUp() {
        openSignUpFlow(null, false)
    }

    /**
     * Only logs whether a cached Google account exists; it does not sign in automatically.
     */
    override fun onStart() {
        super.onStart()

        val account = GoogleSignIn.getLastSignedInAccount(this)
        if (account != null) {
            Log.d(TAG, "Google present")
        } else {
            Log.d(TAG, "Google was null")
        }
    }

    /**
     * GOOGLE_PLUS and FACEBOOK are the provider values put in the sign-up bundle and compared
     * against the "provider" extra that sign-up returns.
     */
    companion object {
        private const val TAG = "Login"
        const val GOOGLE_PLUS = "Google"
        const val FACEBOOK = "Facebook"
    }

}
