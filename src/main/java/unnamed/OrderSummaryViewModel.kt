package unnamed

import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.JsonObject
import io.realm.RealmList

/**
 * The summary step: the cart as the order will be (lines, rules, carrier, pickup point, totals)
 * and the placing of the order with the chosen payment method.
 */
class OrderSummaryViewModel(private val activity: BaseActivity, private val paymentMethodName: String,
                            private val listener: Listener) {
    interface Listener {
        fun showMessage(message: String?)
        fun hideLoading()
        fun onOrderConfirmClick()
        fun onSummaryLoaded(success: Boolean)
        fun onShopifyCheckoutDone(order: ShopifyCheckout?)
        fun onShopifyCheckoutError(error: ApiError)
        fun onSdkMethodRequested(methodId: String?, paymentIntent: SdkPaymentResponse?, billingAddress: UserAddress?)
    }

    interface StripePaymentCallback {
        fun onActionRequired(paymentIntentClientSecret: String?, paymentIntentId: String?)
        fun onCompleted(message: String?)
        fun onFailure()
    }

    class Currency(private val isoCode: String?, private val sign: String?) {
        fun getIsoCode(): String? = isoCode

        fun getSign(): String? = sign
    }

    private var products: RealmList<CartItem>? = null
    private var cartRules: RealmList<CartRule>? = null
    private var currency: Currency? = null
    var carrierName: String? = null
        private set
    var pickupPoint: String? = null
        private set
    var paymentName: String? = null
        private set
    var totalShipping: String = ""
        private set
    var total: String = ""
        private set

    fun getProducts(): RealmList<CartItem>? = products

    fun getCartRules(): RealmList<CartRule>? = cartRules

    fun getCurrency(): Currency? = currency

    fun loadOrderSummary(paymentMethodName: String) {
        CheckoutApi.fetchOrderSummary(activity, paymentMethodName, object : ResponseCallback<ApiResponse<JsonObject>> {
            override fun onResult(result: ApiResponse<JsonObject>?) {
                val summary = result?.data
                if (summary == null) {
                    listener.onSummaryLoaded(false)
                    return
                }
                val cart = DbHelper.getInstance()!!.parseCart(activity, summary, null)
                products = cart.items
                cartRules = cart.rules
                val extra = summary.getAsJsonObject("extra")
                carrierName = text(extra.get("carrier"), "name")
                pickupPoint = text(extra.get("pickup_point"), "name")?.let { "$it, ${text(extra.get("pickup_point"), "description")}" }
                paymentName = text(extra.get("payment_method"), "name")
                currency = Currency(text(extra.get("currency"), "iso_code"), text(extra.get("currency"), "sign"))
                totalShipping = CartItemViewModel.formatPrice(activity, extra.get("total_shipping")?.asDouble ?: 0.0)
                total = CartItemViewModel.formatPrice(activity, extra.get("total")?.asDouble ?: 0.0)
                listener.onSummaryLoaded(true)
            }
        })
    }

    private fun text(element: com.google.gson.JsonElement?, key: String): String? {
        if (element == null || !element.isJsonObject) return null
        val value = element.asJsonObject.get(key)
        return if (value == null || value.isJsonNull) null else value.asString
    }

    /** The confirm button: the step's custom fields are checked first, then the order is confirmed. */
    fun onConfirmClick() {
        if (listener is CheckoutStepListener) listener.onCustomFieldsCheckRequested() else listener.onOrderConfirmClick()
    }

    /** Places the order; the thanks screen shows its reference, a refusal shows the server's message. */
    fun placeOrder(note: String, sdkPayment: Boolean, paymentInfo: JsonObject?) {
        CheckoutApi.placeOrder(activity, paymentMethodName, note, paymentInfo, object : ResponseCallback<ApiResponse<JsonObject>> {
            override fun onResult(result: ApiResponse<JsonObject>?) {
                listener.hideLoading()
                val reply = result?.data
                if (reply == null) {
                    listener.showMessage(result?.message)
                    return
                }
                val payment = reply.getAsJsonObject("payment_order")
                if (payment != null) {
                    // Paid in a web page; the cart stays until its payment status is known.
                    activity.startActivity(android.content.Intent(activity, com.cynenix.mrshop.ordine.WebPaymentActivity::class.java)
                        .putExtra("paymentOrder", com.google.gson.Gson().fromJson(payment, PaymentOrder::class.java)))
                    return
                }
                val amazonCart = reply.getAsJsonObject("cart")
                if (amazonCart != null) {
                    // Paid on Amazon Pay's pages, which the stored cart names.
                    DbHelper.getInstance()!!.clearCartAndSecondaryAsync()
                    DbHelper.getInstance()!!.requestCart(activity, amazonCart, object : ResponseCallback<Cart> {
                        override fun onResult(result: Cart?) = activity.startActivity(
                            android.content.Intent(activity, com.cynenix.mrshop.ordine.AmazonPaymentActivity::class.java))
                    })
                    return
                }
                val sdkPayment = reply.getAsJsonObject("sdk_payment")
                if (sdkPayment != null) {
                    // Paid in the payment SDK's own screen; the order's invoice address, stored with the
                    // checkout's addresses, is the billing address.
                    val billing = text(sdkPayment, "id_address_invoice")?.let { DbHelper.getInstance()!!.findAddress(it) }
                    listener.onSdkMethodRequested(paymentMethodName, com.google.gson.Gson().fromJson(sdkPayment, SdkPaymentResponse::class.java), billing)
                    return
                }
                completed(reply)
            }
        })
    }

    /** Shopify's web checkout of the cart, made in the store. */
    fun startShopifyCheckout() {
        ShopifyLoginRepository(activity).createCheckout(object : ResultCallback<ShopifyCheckout> {
            override fun onResult(result: ShopifyCheckout) {
                listener.hideLoading()
                listener.onShopifyCheckoutDone(result)
            }

            override fun onError(error: ApiError) {
                listener.hideLoading()
                listener.onShopifyCheckoutError(error)
            }
        })
    }

    // The payment SDK confirmations of the order that placeOrder left waiting for its payment.

    fun confirmPayment(paymentMethodName: String?, chargeId: String?) =
        CheckoutApi.confirmPayment(activity, paymentMethodName, chargeId, paid())

    fun confirmStripePayment(note: String?, paymentId: String?, paymentType: String?) =
        CheckoutApi.confirmStripePayment(activity, note, paymentId, paymentType, paid())

    /** The card's payment: done, or the intent's next action (3-D Secure) that the caller runs. */
    fun payWithStripePaymentMethod(note: String?, paymentMethodId: String?, paymentType: String?, callback: StripePaymentCallback) =
        CheckoutApi.payWithStripePaymentMethod(activity, note, paymentMethodId, paymentType, object : ResponseCallback<ApiResponse<JsonObject>> {
            override fun onResult(result: ApiResponse<JsonObject>?) {
                listener.hideLoading()
                val reply = result?.data
                when {
                    reply == null -> callback.onFailure()
                    reply.has("payment_intent_client_secret") ->
                        callback.onActionRequired(text(reply, "payment_intent_client_secret"), text(reply, "payment_intent_id"))
                    else -> {
                        DbHelper.getInstance()!!.clearCartAndSecondaryAsync()
                        callback.onCompleted(text(reply, "message"))
                    }
                }
            }
        })

    fun payWithBraintreeNonce(note: String?, nonce: String?, methodId: String?) =
        CheckoutApi.payWithBraintreeNonce(activity, note, nonce, methodId, paid())

    /** A confirmed payment: the thanks screen shows the order's reference, a refusal shows the server's message. */
    private fun paid() = object : ResponseCallback<ApiResponse<JsonObject>> {
        override fun onResult(result: ApiResponse<JsonObject>?) {
            listener.hideLoading()
            val reply = result?.data
            if (reply == null) {
                listener.showMessage(result?.message)
                return
            }
            completed(reply)
        }
    }

    /** An order placed, or paid in a payment SDK: the cart is emptied and the thanks screen shows its reference and message. */
    private fun completed(reply: JsonObject) {
        DbHelper.getInstance()!!.clearCartAndSecondaryAsync()
        activity.navigator?.onOrderCompleted(true, text(reply, "reference"), text(reply, "message"))
    }
}
