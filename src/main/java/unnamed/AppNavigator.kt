package unnamed

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.MrShopApplication
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.mrshop.base.view.MainActivity
import com.cynenix.mrshop.push_notifications.NotificationActivity

/**
 * Opens the app's screens from any activity. Screens are named by class so that each one is
 * started the same way, wherever it lives.
 */
class AppNavigator(private val activity: BaseActivity) {

    private fun open(className: String, extras: Intent.() -> Unit = {}) {
        activity.startActivity(Intent().setClassName(activity, className).apply(extras))
    }

    private fun mainIntent(): Intent = Intent(activity, MrShopApplication.mainActivityClass())

    fun openHome() {
        activity.startActivity(mainIntent())
    }

    /** Back to the home shell, closing the screens above it. */
    fun navigateHome() {
        activity.startActivity(mainIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
        activity.finish()
    }

    /** Back to the home shell below, handing it this screen's extras, which its onNewIntent routes. */
    fun navigateBack() = activity.startActivity(mainIntent()
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP).apply { activity.intent.extras?.let { putExtras(it) } })

    /** The home shell's first screen, when no intent extra chose another: nothing is shown yet. */
    fun handleDefaultNavigation() {
        (activity as? MainActivity)?.takeIf { it.getCurrentFragment() == null }?.openHome()
    }

    /** A deep link's last two path segments: "product/12", "category/5"; anything else opens home. */
    fun openDeepLink(type: String?, id: String?) {
        val intent = mainIntent()
        when (type) {
            "product" -> intent.putExtra(MainActivity.getOpenProductDetailFlag(), id)
            // a category's products, as a notification naming it opens them
            "category" -> intent.putExtra(NotificationActivity.CATEGORY_BRAND, id)
            "catalog" -> intent.putExtra(MainActivity.getOpenCatalogFlag(), true)
            "cart" -> intent.putExtra(MainActivity.getOpenCartFlag(), true)
        }
        activity.startActivity(intent)
    }

    /** The home shell's cart tab. */
    fun openCart() = activity.startActivity(mainIntent()
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(MainActivity.getOpenCartFlag(), true))

    /** The filters of the product list shown, with its product count. */
    fun openFilters(productsCount: Int) = open("com.cynenix.mrshop.filters.view.FacetsActivity") {
        putExtra("ProductsCount", productsCount)
    }

    fun openProductDetail(productId: String?) = open(PRODUCT_ACTIVITY) { putExtra("id_product", productId) }

    fun openProductFromLink(productId: String?, attributeId: String?) = open(PRODUCT_ACTIVITY) {
        putExtra("id_product", productId)
        putExtra("id_product_attribute", attributeId)
    }

    fun handleTimeout() {
        activity.showMessage(activity.getString(R.string.session_expired))
        navigateHome()
    }

    fun openSettings() = open("com.cynenix.mrshop.settings.view.SettingsActivity")
    fun openLanguage() = open("com.cynenix.mrshop.settings.view.LanguagesActivity")
    fun openCurrency() = open("com.cynenix.mrshop.settings.view.CurrencyActivity")
    fun openCredits() = open("com.cynenix.mrshop.settings.view.CreditsActivity")
    fun openTheme() = open("com.cynenix.mrshop.settings.view.ThemeActivity")
    fun openStore(storeId: String?) = open("com.cynenix.mrshop.info.store.view.StoreActivity") { putExtra("storeId", storeId) }
    /** The login; from the cart, it reopens the shell on the cart once signed in, keeping a guest's cart. */
    fun openLogin(fromCart: Boolean = false) = open("com.cynenix.mrshop.login.view.LoginActivity") { putExtra("goToCartAfterAuth", fromCart) }
    fun openProfile() = open("com.cynenix.mrshop.profile.view.ProfileActivity")
    fun openPersonalData() = open("com.cynenix.mrshop.profile.view.PersonalDataActivity")
    fun openEditPassword() = open("com.cynenix.mrshop.profile.view.EditPasswordActivity")
    fun openAddresses() = open("com.cynenix.mrshop.addresses.view.AddressesListActivity")
    fun openOrderHistory() = open("com.cynenix.mrshop.ordine.OrderListActivity")

    /** The orders; with pick, a tap on one answers request 600 with its "id_order". */
    fun openOrderList(pick: Boolean) = activity.startActivityForResult(
        Intent().setClassName(activity, "com.cynenix.mrshop.ordine.OrderListActivity").putExtra("pick", pick), 600)

    fun openReturns() = open("com.cynenix.mrshop.returns.view.OrderReturnHistoryActivity")
    fun openCoupons() = open("com.cynenix.mrshop.vouchers.VoucherListActivity")
    fun openRewards() = open("com.cynenix.mrshop.rewards.view.RewardsSummaryActivity")
    fun openScratchToWin() = open("com.cynenix.mrshop.scratch_to_win.view.ScratchToWinActivity")

    fun openProduct(productId: String, parentId: String?, variantId: String?) = open(PRODUCT_ACTIVITY) {
        putExtra("id_product", productId)
        putExtra("id_parent", parentId)
        putExtra("id_product_attribute", variantId)
    }

    /** The vouchers, to apply one to the cart; the cart refreshes when it shows again. */
    fun openVoucher(requestCode: Int) = activity.startActivityForResult(
        Intent().setClassName(activity, "com.cynenix.mrshop.vouchers.VoucherListActivity").putExtra("voucher_from_cart", true),
        requestCode)

    /** A category's product list, in the home shell. */
    fun openCategory(categoryId: String?, name: String?) = showProducts(name) { putString("categoryId", categoryId) }

    /** A brand's product list, in the home shell. */
    fun openBrand(brandId: String?, name: String?) = showProducts(name) {
        putBoolean("brandsProductsFlag", true)
        putString("brandId", brandId)
    }

    private fun showProducts(title: String?, arguments: Bundle.() -> Unit) {
        val main = activity as? MainActivity ?: return
        main.setTitle(title)
        main.showFragment(ProductsFragment().apply { this.arguments = Bundle().apply(arguments) })
    }

    /** The sign-up; its answer comes back to the opener as request 501 after a social login, else 500. */
    fun openSignUp(bundle: Bundle?, fromSocialLogin: Boolean) = activity.startActivityForResult(
        Intent().setClassName(activity, "com.cynenix.mrshop.login.view.SignUpActivity")
            .apply { if (bundle != null) putExtras(bundle) }, if (fromSocialLogin) 501 else 500)

    /** Checking out as a guest with an e-mail; the launcher hears RESULT_OK once the guest session is kept. */
    fun openGuestCheckout(fromCart: Boolean, launcher: ActivityResultLauncher<Intent>) = launcher.launch(
        Intent().setClassName(activity, "com.cynenix.mrshop.login.view.GuestCheckoutActivity").putExtra("goToCartAfterAuth", fromCart))

    /** The checkout from the cart: its custom fields are fetched, then the address step opens with them. */
    fun openCheckout() {
        CheckoutApi.getCheckoutCustomFields(activity, object : ResponseCallback<ApiResponse<List<CustomFieldGroup>>> {
            override fun onResult(result: ApiResponse<List<CustomFieldGroup>>?) {
                val groups = result?.data
                if (groups == null) activity.showMessage(result?.message)
                else open("com.cynenix.mrshop.carrello.OrderAddressesActivity") { putExtra(CHECKOUT_STEPS, CustomFieldGroup.toJson(groups)) }
            }
        })
    }

    /** The address book in select mode; the chosen address comes back as result 300 (shipping) or 400 (billing). */
    fun selectAddress(shipping: Boolean, billing: Boolean, addressId: String?) = activity.startActivityForResult(
        Intent().setClassName(activity, "com.cynenix.mrshop.addresses.view.AddressesListActivity")
            .putExtra("shipping", shipping).putExtra("billing", billing).putExtra("addressId", addressId), 1)

    /** The payment step, after the addresses. */
    fun openPaymentMethods(checkoutStepsJson: String?) =
        open("com.cynenix.mrshop.carrello.PaymentMethodsActivity") { putExtra(CHECKOUT_STEPS, checkoutStepsJson) }

    /** The step after the payment method [code] was chosen: the shipping step for it. */
    fun navigate(code: String?, checkoutStepsJson: String?) = open("com.cynenix.mrshop.carrello.ShippingActivity") {
        putExtra("paymentMethodName", code)
        putExtra(CHECKOUT_STEPS, checkoutStepsJson)
    }

    /** A pickup point's details. */
    fun selectCarrier(code: String) = open("com.cynenix.mrshop.carrello.FermoPointDetailActivity") {
        putExtra("fermoPointId", DbHelper.getInstance()!!.findAllCarriers().firstOrNull { it.code == code }?.id ?: 0)
    }

    /** The outcome of an order: the thanks screen, above the home shell, with the order's reference. */
    fun onOrderCompleted(success: Boolean, reference: String?, message: String?) = activity.startActivity(
        Intent().setClassName(activity, "com.cynenix.mrshop.ordine.ThanksActivity")
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("paymentOrderSuccess", success)
            .putExtra("paymentOrderText", message)
            .putExtra("paymentOrderReference", reference))

    /** A payment of the cart [cartId] ended in its pages: the thanks screen, once the server tells how it went. */
    fun trackPayment(cartId: String?, paymentMethod: String?, transactionId: String?) =
        CheckoutApi.checkPaymentStatus(activity, cartId, object : ResponseCallback<String> {
            override fun onResult(result: String?) =
                onOrderCompleted(result != null, null, result ?: activity.getString(R.string.error_order_payment))
        })

    /** Shopify's web checkout of the order. */
    fun onShopifyCheckoutCompleted(checkout: ShopifyCheckout) =
        open("com.cynenix.mrshop.ordine.ShopifyCheckoutActivity") { putExtra("shopifyPaymentId", checkout) }

    private var loadingDialog: android.app.ProgressDialog? = null

    /** Shows or hides the screen's progress dialog; [silently] hides it without its exit animation. */
    fun setLoading(loading: Boolean, silently: Boolean) {
        if (loading) {
            if (loadingDialog == null) loadingDialog = DialogUtils.showProgressDialog(activity)
            return
        }
        loadingDialog?.let { if (silently) it.window?.setWindowAnimations(0); it.dismiss() }
        loadingDialog = null
    }

    companion object {
        const val PRODUCT_ACTIVITY = "com.cynenix.mrshop.product.view.ProductActivity"
        private const val CHECKOUT_STEPS = "keyCheckoutStepConfig"
    }
}
