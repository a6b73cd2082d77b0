/*
 * Shows the order summary and runs checkout through whichever payment SDK the chosen method needs.
 * onCreate builds the binding, the view model, the Stripe PaymentSheet and, for PayPal or
 * Braintree, the Braintree clients. The view model reports back through onSummaryLoaded, and after
 * placeOrder through onSdkMethodRequested, which starts Braintree Drop-in, PayPal, the Satispay
 * app, or Stripe (PaymentSheet, or the payment-method picker plus 3D Secure). Results return
 * through onActivityResult, the Braintree listener callbacks or onPaymentSheetResult, and go on to
 * the view model or the navigator. All flows share one progress-dialog field, and each failure
 * path dismisses it.
 */
package com.cynenix.mrshop.carrello

import android.app.ProgressDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.braintreepayments.api.DropInClient
import com.braintreepayments.api.DropInRequest
import com.braintreepayments.api.DropInResult
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalCheckoutRequest
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.ThreeDSecureAdditionalInformation
import com.braintreepayments.api.ThreeDSecurePostalAddress
import com.braintreepayments.api.ThreeDSecureRequest
import com.github.reinaldoarrosi.maskededittext.MaskedEditText
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.customfields.view.CheckoutCustomFieldsManagerActivity
import com.stripe.android.ApiResultCallback
import com.stripe.android.CustomerSession
import com.stripe.android.EphemeralKeyProvider
import com.stripe.android.EphemeralKeyUpdateListener
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.StripeIntent
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import com.stripe.android.view.PaymentMethodsActivityStarter
import unnamed.OrderSummaryAdapter
import unnamed.UserAddress
import unnamed.DialogUtils
import com.satispay.satispayintent.SatispayIntent
import com.braintreepayments.api.InvalidArgumentException
import unnamed.CustomFieldGroup
import unnamed.CustomFieldUpdateValue
import com.braintreepayments.api.UserCanceledException
import unnamed.ShopifyCheckout
import unnamed.FeatureFlags
import unnamed.PaymentResultListener
import unnamed.KeyboardUtils
import com.braintreepayments.api.BraintreeClient
import unnamed.CheckoutStepListener
import unnamed.CustomProductInfo
import unnamed.ActivityOrderSummaryBinding
import com.braintreepayments.api.ClientTokenCallback
import unnamed.StripeIntentData
import unnamed.SdkPaymentResponse
import io.realm.RealmList
import unnamed.SatispayPhonePreferences
import unnamed.ApiError
import unnamed.ConfigHelper
import unnamed.OrderSummaryViewModel

class OrderSummaryActivity : CheckoutCustomFieldsManagerActivity(),
    OrderSummaryViewModel.Listener, PaymentResultListener, CheckoutStepListener {

    /**
     * Assigned in onCreate before super.onCreate runs; every other method reads it afterwards.
     */
    private lateinit var binding: ActivityOrderSummaryBinding
    /**
     * Created in onCreate with this activity as its listener; onResume reloads the summary only
     * once it exists.
     */
    private var viewModel: OrderSummaryViewModel? = null
    /**
     * Read from the "paymentMethodName" intent extra; picks the submitOrder branch and which
     * Braintree clients are built.
     */
    private var paymentMethodName: String? = null
    /**
     * The single progress dialog shared by every payment flow; each step that shows a new one
     * overwrites this reference, and error paths dismiss whatever it holds.
     */
    var dialog: ProgressDialog? = null
    /**
     * Stored just before the Satispay app is launched and kept across recreation under the
     * "satispay" key, so the result handler can confirm that same charge.
     */
    private var satispayChargeId: String? = null
    /**
     * Built in onCreate; its results arrive in onPaymentSheetResult.
     */
    lateinit var paymentSheet: PaymentSheet
    /**
     * Set together with paymentIntentClientSecret by initStripePaymentIntent and read by
     * presentPaymentSheet, so presenting before that init fails on the uninitialised lateinit.
     */
    lateinit var customerConfig: PaymentSheet.CustomerConfiguration
    lateinit var paymentIntentClientSecret: String
    /**
     * Non-null only after initStripeCustomerSession; onActivityResult hands results to Stripe only
     * when it is set.
     */
    private var stripe: Stripe? = null
    /**
     * The type picked in Stripe's payment-method screen; its code is sent with both the payment
     * and the later confirmation.
     */
    private var stripeCurrentPaymentType: PaymentMethod.Type? = null

    private lateinit var braintreeClient: BraintreeClient
    /**
     * Null until startPayPalPayment stores the client token sent by the server.
     */
    private var braintreeToken: String? = null
    /**
     * Token requests made by the Braintree clients before the token is known, answered in order by
     * flushBraintreeTokenCallbacks.
     */
    private val braintreeTokenCallbacks = mutableListOf<ClientTokenCallback>()
    /**
     * Initialised only for BRAINTREE, while payPalClient is initialised only for the two PayPal
     * methods, so touching the other one throws.
     */
    private lateinit var dropInClient: DropInClient
    private lateinit var payPalClient: PayPalClient
    /**
     * The method id passed again to the view model together with the nonce.
     */
    private var payPalBraintreeMethod: String? = null

    companion object {

        private const val TAG = "OrderSummary"

        private var SATISPAY_SCHEME = "satispay-stag"
        private var SATISPAY_APP = "com.satispay.customer.staging.debug"
        const val AMAZON_PAY = "amazonpay"
        /**
         * Matched as a prefix with startsWith, so every method name beginning with this value
         * takes the Stripe path.
         */
        private const val STRIPE = "stripe_official"
        private const val PAYPAL = "paypal"
        private const val PAYPAL_WITH_FEE = "paypalwithfee"
        private const val BRAINTREE = "braintreeofficial"
        private const val SATISPAY = "satispay"
        const val SHOPIFY_WEB_CHECKOUT = "shopify_web_checkout"
        /**
         * Request code that sends the Satispay app's result to the first branch of
         * onActivityResult.
         */
        private const val REQUEST_CODE_SATISPAY = 1233
        private const val REQUEST_CODE_PAYPAL_DROPIN = 1274
    }


    /**
     * Messages appear as a snackbar on the root view.
     */
    override fun showMessage(message: String?) {
        super.showSnackbar(binding.root, message)
    }

    /**
     * Dismisses the shared progress dialog; SessionKeyProvider calls it before opening the Stripe
     * picker.
     */
    override fun hideLoading() {
        DialogUtils.dismissDialog(dialog)
    }

    override fun onOrderConfirmClick() {
        submitOrder()
    }

    /**
     * Without the terms checkbox checked nothing is sent; an alert is shown and, on OK, the scroll
     * view is scrolled fully down. Otherwise a progress dialog is shown first and each branch
     * either hands it on to a payment flow or dismisses it.
     */
    fun submitOrder() {
        KeyboardUtils.hideKeyboard(this)

        if (binding.termsCheckbox.isChecked) {
            dialog = DialogUtils.showProgressDialog(this)

            // A missing note is sent as an empty string, never null.
            val note = if (binding.noteEditText.text == null) "" else binding.noteEditText.text.toString()

            when {

                // Satispay first asks for a phone number in a masked dialog, prefilled with the
                // number saved the last time.
                paymentMethodName == SATISPAY -> {
                    val suggestedPhone = SatispayPhonePreferences.getPhoneNumber(this)
                    DialogUtils.showMaskedInputDialog(
                        this@OrderSummaryActivity, SATISPAY.uppercase(), getString(R.string.satispay_alert_message),
                        "+99 9999999999", '_', suggestedPhone, null, null, object : DialogUtils.Listener {
                            // Cancelling drops the progress dialog shown before the prompt, and no
                            // order is placed.
                            override fun onCancel() {
                                DialogUtils.dismissDialog(dialog)
                            }

                            override fun onConfirm(editText: EditText?) {
                                DialogUtils.dismissDialog(dialog)
                                // Replaces the dialog shown before the prompt, which has just been
                                // dismissed.
                                dialog = DialogUtils.showProgressDialog(this@OrderSummaryActivity)

                                if (editText is MaskedEditText) {
                                    val phoneNumber = editText.getText(false).toString()
                                    // The number is saved even if it is empty, so it prefills the
                                    // next prompt.
                                    SatispayPhonePreferences.setPhoneNumber(this@OrderSummaryActivity, phoneNumber)
                                    // Spaces are removed, so "+39 3331234567" is sent as
                                    // "+393331234567"; an input that is empty after this is sent
                                    // as an empty JSON object rather than null.
                                    val cleanPhone = phoneNumber.replace(" ", "")
                                    val infoPayload = if (TextUtils.isEmpty(cleanPhone))
                                        JsonObject()
                                    else
                                        JsonObject().apply {
                                            addProperty("phone_number", cleanPhone)
                                        }
                                    viewModel!!.placeOrder(note, false, infoPayload)
                                } else {
                                    viewModel!!.placeOrder(note, false, null)
                                }
                            }
                        })
                }

                // Stripe orders carry no extra payload; the view model then calls back through
                // onSdkMethodRequested.
                paymentMethodName != null && paymentMethodName!!.startsWith(STRIPE) -> {
                    viewModel?.placeOrder(note, false, null)
                }

                // Shopify web checkout skips placeOrder and ends in onShopifyCheckoutDone or
                // onShopifyCheckoutError.
                paymentMethodName == SHOPIFY_WEB_CHECKOUT -> {
                    viewModel?.startShopifyCheckout()
                }

                else -> {
                    // The second argument is true only for BRAINTREE; the PayPal methods and every
                    // other method pass false.
                    viewModel!!.placeOrder(
                        note,
                        paymentMethodName == BRAINTREE,
                        null
                    )
                }
            }
        } else {
            DialogUtils.createAlertDialog(
                this, getString(R.string.attention),
                getString(R.string.warning_select_order_terms),
                getString(android.R.string.ok)
            ) { _, _ ->
                binding.scrollView.fullScroll(View.FOCUS_DOWN)
            }.show()
        }
    }

    /**
     * Must run after paymentMethodName is set; for any method other than the two PayPal ones and
     * BRAINTREE, no Braintree client is created.
     */
    fun setupBraintreeClients() {
        if ((paymentMethodName == PAYPAL) || (paymentMethodName == PAYPAL_WITH_FEE) || paymentMethodName == BRAINTREE) {
            // Hands out the client token, or queues the request until the token is known
            braintreeClient = BraintreeClient(this) { token ->
                if (braintreeToken != null)
                    token.onSuccess(braintreeToken!!)
                else
                    braintreeTokenCallbacks.add(token)
            }


            if (paymentMethodName == BRAINTREE) {
                // Uses the same token provider as braintreeClient, so Drop-in also waits for the
                // token that startPayPalPayment supplies.
                dropInClient = DropInClient(this) { token ->
                    if (braintreeToken != null)
                        token.onSuccess(braintreeToken!!)
                    else
                        braintreeTokenCallbacks.add(token)
                }
                // Drop-in results come back in onDropInSuccess or onDropInFailure.
                dropInClient.setListener(this)
            } else {
                // The PayPal client shares the Braintree client and its token queue; results come
                // back in onPayPalSuccess or onPayPalFailure.
                payPalClient = PayPalClient(this, braintreeClient)
                payPalClient.setListener(this)
            }
        }
    }

    /**
     * Does nothing while the token is still null; otherwise every queued request gets the token
     * once, and the queue is emptied so none is answered twice.
     */
    fun flushBraintreeTokenCallbacks() {
        val token = braintreeToken
        if (token != null) {
            for (callback in braintreeTokenCallbacks) {
                callback.onSuccess(token)
            }
            braintreeTokenCallbacks.clear()
        }
    }

    /**
     * Needs a non-null billing address with non-null phone and mobile fields, and a non-null
     * custom-fields JSON for the log line, or the !! operators throw.
     */
    fun buildThreeDSecureRequest(billingAddress: UserAddress?, amount: String): ThreeDSecureRequest {
        Log.d(TAG, getCustomFieldsJson()!!)


        // With mobile "" and phone "0612345" the result is "0612345"; with both empty it is "".
        val phoneNumber = if (billingAddress?.getPhone()!!.length > 0) billingAddress.getPhone() else ""

        // The mobile number is preferred, the landline is the fallback
        val phone = if (billingAddress?.getPhoneMobile()!!.length > 0) billingAddress.getPhoneMobile() else phoneNumber

        val billingAddressThreeDSecure = ThreeDSecurePostalAddress()
        billingAddressThreeDSecure.setGivenName(billingAddress!!.getFirstName())
        billingAddressThreeDSecure.setSurname(billingAddress.getLastName())
        billingAddressThreeDSecure.setPhoneNumber(phone)
        billingAddressThreeDSecure.setStreetAddress(billingAddress.getAddress1())
        billingAddressThreeDSecure.setLocality(billingAddress.getCity())
        billingAddressThreeDSecure.setPostalCode(billingAddress.getPostcode())

        val additionalInfo = ThreeDSecureAdditionalInformation()
        // The billing address is also sent as the shipping address in the 3D Secure extra data.
        additionalInfo.setShippingAddress(billingAddressThreeDSecure)

        val threeDSecureRequest = ThreeDSecureRequest().apply {
            setAmount(amount)
            setBillingAddress(billingAddressThreeDSecure)
            // Requests 3D Secure version 2 for the Drop-in card check.
            setVersionRequested("2")
            setAdditionalInformation(additionalInfo)
        }

        return threeDSecureRequest
    }

    override fun onResume() {
        super.onResume()

        // Passes 300000 ms (5 × 60 × 1000) to startTimer on every resume.
        startTimer(5 * 60 * 1000.toLong())

        if (viewModel != null) {
            // Reloads the summary on every resume, including returns from the payment apps and
            // screens; onSummaryLoaded then rebuilds the list.
            viewModel!!.loadOrderSummary(paymentMethodName!!)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Makes getIntent return the latest intent when the activity is reused.
        setIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("satispay", satispayChargeId)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Becomes "" when nothing was saved, not null.
        satispayChargeId = savedInstanceState.getString("satispay", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding =
            DataBindingUtil.setContentView(
                this@OrderSummaryActivity,
                R.layout.activity_order_summary
            )
        // The binding already exists here, before the superclass runs its onCreate.
        super.onCreate(savedInstanceState)

        analyticsManager!!.trackScreen(this, "order_summary")
        facebookAnalyticsManager?.trackScreen("order_summary")

        setBackButton(binding.toolbar)

        // Content stays hidden behind the progress bar until onSummaryLoaded reports success.
        binding.progressBar.visibility = View.VISIBLE
        binding.scrollView.visibility = View.GONE
        binding.bottomLayout.visibility = View.INVISIBLE

        paymentMethodName = intent.getStringExtra("paymentMethodName")
        // Throws if the "paymentMethodName" extra is missing.
        viewModel = OrderSummaryViewModel(this, paymentMethodName!!, this)

        paymentSheet = PaymentSheet(this, ::onPaymentSheetResult)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
        binding.invalidateAll()

        // Runs last, once paymentMethodName is known.
        setupBraintreeClients()
    }

    /**
     * Cancelling does nothing more, because presentPaymentSheet has already dismissed the progress
     * dialog; a failure shows the generic payment error and completion goes on to the
     * order-completed screen.
     */
    private fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        when (paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {
                print("Canceled")
            }
            is PaymentSheetResult.Failed -> {
                showMessage(getString(R.string.error_order_payment))
            }
            is PaymentSheetResult.Completed -> {
                print("Completed")
                navigator?.onOrderCompleted(true, "", "")
            }
        }
    }

    /**
     * On success the view model is bound and the list is filled, with null product or cart-rule
     * lists replaced by empty ones; on failure an alert closes the activity once dismissed.
     */
    override fun onSummaryLoaded(success: Boolean) {
        if (success) {
            binding.setViewModel(viewModel)

            val dataSet =
                OrderSummaryAdapter(this, viewModel!!.getProducts() ?: RealmList(), viewModel!!.getCartRules() ?: RealmList())
            binding.recyclerView.adapter = dataSet

            binding.progressBar.visibility = View.GONE
            binding.scrollView.visibility = View.VISIBLE
            binding.bottomLayout.visibility = View.VISIBLE
        } else {
            DialogUtils.createAlertDialog(
                this,
                getString(R.string.warning),
                getString(R.string.order_summary_error),
                "Ok"
            ) { dialog, _ ->
                dialog.dismiss()
                finish()
            }.show()
        }
    }

    /**
     * Maps Satispay status codes to messages; 404 and every unlisted code share the default text,
     * and 0 shares the 426 text.
     */
    fun getSatispayErrorMessage(statusCode: Int): String {

        return when (statusCode) {
            400 -> getString(R.string.satispay_error_400)
            404 -> getString(R.string.satispay_error_default)
            403 -> getString(R.string.satispay_error_403)
            426, 0 -> getString(R.string.satispay_error_426)
            410 -> getString(R.string.satispay_error_410)
            else -> getString(R.string.satispay_error_default)
        }
    }

    /**
     * The server response is JSON whose "id" is read only for the log. The whole response is given
     * to SessionKeyProvider as the ephemeral key, which then opens Stripe's payment-method picker.
     * Any failure (bad JSON, no "id", no publishable key) is caught and only dismisses the dialog.
     */
    fun initStripeCustomerSession(clientSecretResponse: String) {
        try {
            val response = clientSecretResponse
            val stripeEphemeralKey: String =
                JsonParser().parse(response).asJsonObject
                    .get("id").asString
            Log.d(TAG, "Stripe Ephemeral Key: $stripeEphemeralKey")
            PaymentConfiguration.init(
                this,
                ConfigHelper.getAppConfig(this)!!.getStripePublishableKey()!!
            )
            // From here stripe is non-null, so onActivityResult starts passing results to it.
            stripe = Stripe(
                this,
                PaymentConfiguration.getInstance(this).publishableKey
            )
            CustomerSession.initCustomerSession(this, SessionKeyProvider(response, this))
        } catch (e: Exception) {
            DialogUtils.dismissDialog(dialog)
            e.printStackTrace()
        }
    }

    /**
     * Stores the method and client token and answers queued token requests first, so the clients
     * can use the token when the payment starts.
     */
    fun startPayPalPayment(
        clientToken: String?,
        customer: String?,
        amount: String,
        methodId: String?,
        billingAddress: UserAddress?
    ) {
        try {
            payPalBraintreeMethod = methodId
            braintreeToken = clientToken
            flushBraintreeTokenCallbacks()

            if (!TextUtils.isEmpty(methodId) &&
                methodId == BRAINTREE
            ) {
                // After 1000 ms on this thread's looper, Drop-in is launched with a 3D Secure
                // request built from the billing address.
                Handler().postDelayed({
                    hideLoading()
                    val threeDSecureRequest = buildThreeDSecureRequest(billingAddress, amount)
                    val dropInRequest = DropInRequest()
                    dropInRequest.setThreeDSecureRequest(threeDSecureRequest)
                    dropInClient.launchDropIn(dropInRequest)
                }, 1000)

            } else {
                // The PayPal methods start a checkout for the given amount with the "sale" intent.
                val request = PayPalCheckoutRequest(amount)
                request.p(customer)
                request.setIntent("sale")
                payPalClient.tokenizePayPalAccount(this, request)
            }

        } catch (ex: InvalidArgumentException) {
            ex.printStackTrace()
            DialogUtils.dismissDialog(dialog)
            Log.d("OrderSummary", "Error on PayPal payment: " + ex.message)
        }
    }

    /**
     * Checks first that the Satispay app can take the API call; a failure status shows the mapped
     * error message.
     */
    fun startSatispayPayment(chargeId: String?) {
        val uri = SatispayIntent.uriForPayChargeId("satispay", "generic", "TEST_API")
        val isSatispayInstalledResult = SatispayIntent.getApiStatus(
            this,
            "com.satispay.customer",
            uri
        )
        if (isSatispayInstalledResult.isSuccess()) {
            val intent = SatispayIntent.payChargeId(
                "satispay",
                "generic",
                chargeId!!
            )
            // The charge id is stored before launch so the result handler can confirm it; if no
            // app handles the intent, the Play Store page is opened instead.
            if (SatispayIntent.canHandleIntent(this, intent)) {
                satispayChargeId = chargeId
                startActivityForResult(intent, REQUEST_CODE_SATISPAY)
            } else {
                DialogUtils.dismissDialog(dialog)
                val i = SatispayIntent.openPlayStore(
                    this,
                    "com.satispay.customer"
                )
                startActivity(i)
            }
        } else {
            DialogUtils.dismissDialog(dialog)
            Log.d("OrderSummary", "Satispay error: " + isSatispayInstalledResult.getMessage())
            showMessage(getSatispayErrorMessage(isSatispayInstalledResult.getCode()))
        }
    }

    /**
     * Reads the client secret, the key (held in the value named publishableKey) and the customer
     * id; a null in any of them throws, is caught and dismisses the dialog. The sheet is presented
     * 1000 ms later on the main looper.
     */
    fun initStripePaymentIntent(paymentIntent: StripeIntentData?) {
        try {
            paymentIntentClientSecret = paymentIntent!!.getClientSecret()!!
            val publishableKey = paymentIntent.getEphemeralKey()
            val customer = paymentIntent.getCustomerId()
            customerConfig = PaymentSheet.CustomerConfiguration(customer!!, publishableKey!!)
            PaymentConfiguration.init(
                this,
                ConfigHelper.getAppConfig(this)?.getStripePublishableKey()!!
            )

            Handler(
                Looper.getMainLooper()
            ).postDelayed({ presentPaymentSheet() }, 1000.toLong())
        } catch (e: Exception) {
            DialogUtils.dismissDialog(dialog)
            e.printStackTrace()
        }
    }

    fun presentPaymentSheet() {
        ConfigHelper.getAppConfig(this)

        val googlePayConfiguration: PaymentSheet.GooglePayConfiguration

        val applicationInfo = getApplicationInfo()

        // Debuggable builds use the Google Pay test environment
        if ((applicationInfo.flags and 2) != 0) {
            googlePayConfiguration = PaymentSheet.GooglePayConfiguration(
                PaymentSheet.GooglePayConfiguration.Environment.Test,
                "IT",
                viewModel?.getCurrency()?.getIsoCode()
            )
        } else {
            googlePayConfiguration = PaymentSheet.GooglePayConfiguration(
                PaymentSheet.GooglePayConfiguration.Environment.Production,
                "IT",
                viewModel?.getCurrency()?.getIsoCode()
            )
        }

        // The progress dialog goes before the sheet opens, so onPaymentSheetResult never has one
        // to dismiss.
        DialogUtils.dismissDialog(dialog)

        paymentSheet.presentWithPaymentIntent(
            paymentIntentClientSecret, PaymentSheet.Configuration(
                getString(R.string.app_display_name),
                customerConfig, googlePayConfiguration, if (FeatureFlags.isDarkThemeEnabled(this) && FeatureFlags.isNightMode(this)
                )
                    ColorStateList.valueOf(Color.parseColor(ConfigHelper.getColorPalette(this)!!.darkColor))
                else ColorStateList.valueOf(Color.parseColor(ConfigHelper.getColorPalette(this)!!.primaryColor)),
                null,
                null,
                true
            )
        )
    }


    /**
     * The Satispay result is handled alone and returns early, so it reaches neither Stripe nor
     * super.onActivityResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == REQUEST_CODE_SATISPAY) {

            val actionResult = SatispayIntent.ApiStatus.fromResult(resultCode, data)
            val isSatispaySuccess = actionResult.isSuccess()
            if (isSatispaySuccess) {
                // Confirms the charge id saved before launch, which was restored if the activity
                // was recreated meanwhile.
                viewModel!!.confirmPayment(paymentMethodName, satispayChargeId)
            } else {
                DialogUtils.dismissDialog(dialog)
                Log.d("OrderSummary", "Satispay error: " + actionResult.getMessage())
                showMessage(getSatispayErrorMessage(actionResult.getCode()))
            }

            return
        }

        // Once a Stripe instance exists, every result is offered to it; these callbacks cover the
        // 3D Secure step started from onActionRequired below.
        if (stripe != null) {
            stripe?.onPaymentResult(requestCode, data, object : ApiResultCallback<PaymentIntentResult> {
                override fun onSuccess(result: PaymentIntentResult) {
                    val paymentIntent = result.intent
                    val paymentId = paymentIntent.id
                    val status = paymentIntent.status
                    Log.d(TAG, "Stripe confirmation payment result: $status")
                    // The picker step's progress dialog ends with the 3D Secure step.
                    DialogUtils.dismissDialog(dialog)
                    // A payment that needs confirmation is confirmed through the view model with
                    // the note, the intent id and the type picked earlier.
                    if (status == StripeIntent.Status.RequiresConfirmation) {
                        Log.d(TAG, "User must confirm the payment")
                        dialog = DialogUtils.showProgressDialog(this@OrderSummaryActivity)

                        val note =
                            if (binding.noteEditText.text == null) "" else binding.noteEditText.text.toString()

                        viewModel!!.confirmStripePayment(note, paymentId, stripeCurrentPaymentType!!.code)
                    } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                        Log.d(TAG, "User cancelled or required another auth method")
                        showMessage(getString(R.string.stripe_error_choose_another_method))
                    } else if (status == StripeIntent.Status.Succeeded) {
                        Log.d(
                            TAG,
                            "Procedure succeeded, but we should not have been here because the user needed to confirm the payment"
                        )
                    }
                }

                override fun onError(e: Exception) {
                    Log.d(TAG, "Error while processing the String payment confirmation: " + e.message)
                    DialogUtils.dismissDialog(dialog)
                    showMessage(getString(R.string.stripe_error_3d_secure))
                }
            })
        }


        // The picker result is used only when both an id and a type are present; the type is kept
        // for the later 3D Secure confirmation.
        if (requestCode == PaymentMethodsActivityStarter.REQUEST_CODE) {
            val result: PaymentMethodsActivityStarter.Result? = PaymentMethodsActivityStarter.Result.fromIntent(data)
            val paymentMethod = result?.paymentMethod
            val paymentMethodId = paymentMethod?.id
            val paymentMethodType = paymentMethod?.type
            if (paymentMethodId != null && paymentMethodType != null) {
                Log.d(TAG, "Retrieved PaymentMethod: $paymentMethod")
                stripeCurrentPaymentType = paymentMethodType
                Log.d(TAG, "paymentMethodId: $paymentMethodId")
                Log.d(TAG, "paymentMethodType: $stripeCurrentPaymentType")

                dialog = DialogUtils.showProgressDialog(this@OrderSummaryActivity)

                val note = if (binding.noteEditText.text == null) "" else binding.noteEditText.text.toString()

                viewModel!!.payWithStripePaymentMethod(note,
                    paymentMethodId, stripeCurrentPaymentType!!.code, object : OrderSummaryViewModel.StripePaymentCallback {
                        override fun onActionRequired(paymentIntentClientSecret: String?, paymentIntentId: String?) {
                            Log.d(TAG, "The user must confirm with 3D Secure")
                            if (stripe != null) {
                                // Starts Stripe's 3D Secure step, whose result comes back through
                                // the stripe branch above.
                                stripe!!.handleNextActionForPayment(
                                    this@OrderSummaryActivity,
                                    paymentIntentClientSecret!!
                                )
                            }

                        }

                        override fun onCompleted(message: String?) {
                            // The success flag is true only for a non-empty message, so "" or null
                            // counts as not successful.
                            navigator!!
                                .onOrderCompleted(!TextUtils.isEmpty(message), null, message)
                        }

                        override fun onFailure() {
                            DialogUtils.dismissDialog(dialog)
                            showMessage(getString(R.string.error_order_payment))
                        }

                    })

            } else {
                Log.d(TAG, "PaymentMethod was null")
            }
        }

        // Every result except Satispay's also reaches the superclass.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shared by the Drop-in and PayPal success paths; shows a fresh progress dialog and sends the
     * nonce string with the stored method id.
     */
    private fun submitPaymentNonce(nonce: PaymentMethodNonce) {
        dialog = DialogUtils.showProgressDialog(this)
        val note = if (binding.noteEditText.text == null) "" else binding.noteEditText.text.toString()
        viewModel!!.payWithBraintreeNonce(note, nonce.getString(), payPalBraintreeMethod)
    }

    override fun onDropInSuccess(result: DropInResult) {
        // A result without a nonce counts as a cancel: the dialog is dismissed and nothing is
        // sent.
        if (result.getPaymentMethodNonce() != null) {
            val paymentMethodNonce = result.getPaymentMethodNonce()
            submitPaymentNonce(paymentMethodNonce!!)
        } else {
            Log.d("OSA", "User cancelled PayPal payment")
            DialogUtils.dismissDialog(dialog)
        }
    }

    override fun onDropInFailure(error: Exception) {
        // A user cancel only dismisses the dialog; any other error also shows its localized
        // message.
        if (error is UserCanceledException) {
            Log.d("OSA", "User cancelled PayPal payment")
            DialogUtils.dismissDialog(dialog)
        } else {
            DialogUtils.dismissDialog(dialog)
            Log.d("OSA", "PayPal payment error: " + error.localizedMessage)
            showMessage(error.localizedMessage)
        }
    }

    override fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) {
        submitPaymentNonce(payPalAccountNonce)
    }

    override fun onPayPalFailure(error: Exception) {
        DialogUtils.dismissDialog(dialog)
        Log.d("OSA", "PayPal payment error: " + error.localizedMessage)
        showMessage(error.localizedMessage)
    }

    /**
     * A null list shows nothing; tapping an item or the button, labelled with the cancel text from
     * the Stripe library's resources, only closes the list.
     */
    fun onCustomProductInfoClick(customProductInfoList: RealmList<CustomProductInfo>?) {
        if (customProductInfoList != null) {
            DialogUtils.showItemList(
                this, "", customProductInfoList, getString(com.stripe.android.R.string.cancel)
            ) { dialog, which ->
                dialog.dismiss()
            }
        }
    }

    /**
     * Builds the summary-area custom fields into their container only when the flag is true.
     */
    override fun onCustomFieldsSetupFinish(isRequest: Boolean) {
        if (isRequest) {
            setupCustomFields(
                CustomFieldGroup.Area.SUMMARY, binding.customFieldsContainer
            )
        }
    }

    override fun onCustomFieldsUpdated(requestCustomFields: List<CustomFieldUpdateValue>?, customFieldsUpdated: List<CustomFieldUpdateValue>?) {
        // Both lists must be non-null or the !! operators throw.
        saveCustomFields(requestCustomFields!!, customFieldsUpdated!!)
    }

    override fun onCustomFieldsCheckRequested() {
        onCheckCustomFields()
    }

    override fun onShopifyCheckoutDone(order: ShopifyCheckout?) {
        // The checkout must be non-null before it goes to the navigator.
        navigator?.onShopifyCheckoutCompleted(order!!)
    }

    override fun onShopifyCheckoutError(error: ApiError) {
        // Posts the alert to the UI thread, so it is built there whichever thread calls this.
        runOnUiThread {
            DialogUtils.createAlertDialog(
                this@OrderSummaryActivity,
                getString(R.string.attention), error.message, getString(android.R.string.ok)
            ) { dialog, _ ->
                dialog.dismiss()
            }.show()
        }
    }

    /**
     * Routes the view model's payment data to the SDK for the method. For a Stripe method, a token
     * with no payment intent starts the customer-session picker flow; every other case, including
     * a null response, goes to PaymentSheet. An unknown or null method id matches no branch and
     * nothing happens here.
     */
    override fun onSdkMethodRequested(
        methodId: String?,
        paymentIntent: SdkPaymentResponse?,
        billingAddress: UserAddress?
    ) {
        when {
            methodId == PAYPAL || methodId == PAYPAL_WITH_FEE || methodId == BRAINTREE -> {
                startPayPalPayment(
                    paymentIntent!!.getToken(),
                    paymentIntent.getCustomer(),
                    paymentIntent.getAmount().toString(),
                    methodId,
                    billingAddress
                )
            }

            methodId == SATISPAY -> {
                startSatispayPayment(paymentIntent!!.getToken())
            }

            methodId != null && methodId.startsWith(STRIPE) -> {
                if ((paymentIntent?.getToken() != null) && (paymentIntent.getPaymentIntent() == null)) {
                    initStripeCustomerSession(paymentIntent.getToken()!!)
                } else {
                    initStripePaymentIntent(if (paymentIntent != null) paymentIntent.getPaymentIntent() else null)
                }
            }

        }
    }

    /**
     * Each time Stripe asks for an ephemeral key, the stored response JSON is handed back as the
     * key and, 1000 ms later on the main looper, the loading dialog is hidden and Stripe's
     * payment-method picker is opened again. The picker's result returns to onActivityResult under
     * PaymentMethodsActivityStarter.REQUEST_CODE.
     */
    class SessionKeyProvider(
        private val paymentIntentData: String?,
        private val activity: OrderSummaryActivity
    ) : EphemeralKeyProvider {
        override fun createEphemeralKey(
            apiVersion: String,
            ephemeralKeyUpdateListener: EphemeralKeyUpdateListener
        ) {
            ephemeralKeyUpdateListener.onKeyUpdate(paymentIntentData!!)
            Handler(
                Looper.getMainLooper()
            ).postDelayed({ openPaymentMethods(activity) }, 1000.toLong())
        }

        private fun openPaymentMethods(activity: OrderSummaryActivity) {
            activity.hideLoading()
            val paymentMethodsActivityStarter = PaymentMethodsActivityStarter(activity)
            paymentMethodsActivityStarter.startForResult(
                PaymentMethodsActivityStarter.Args.Builder().build()
            )
        }

    }

    override fun onCheckoutFieldsReady(
        firstCheckoutStepCustomFields: List<CustomFieldUpdateValue>?,
        secondCheckoutStepCustomFields: List<CustomFieldUpdateValue>?
    ) {
        // Both lists must be non-null or the !! operators throw.
        validateCheckoutFields(firstCheckoutStepCustomFields!!, secondCheckoutStepCustomFields!!)
    }

    /** The summary's custom fields are kept: the order goes on to its confirmation. */
    override fun proceedCheckout() {
        // Goes through submitOrder, so the terms check and the progress dialog apply again.
        onOrderConfirmClick()
    }
}
