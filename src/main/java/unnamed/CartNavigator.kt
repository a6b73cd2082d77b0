package unnamed

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.MrShopApplication
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.mrshop.base.view.MainActivity

/**
 * Opens the app's screens from any activity. Screens are named by class so that each one is
 * started the same way, wherever it lives.
 */
class CartNavigator(private val activity: BaseActivity) {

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

    /** The home shell's first screen, when no intent extra chose another. */
    fun handleDefaultNavigation() {
        (activity as? MainActivity)?.openHome()
    }

    /** A deep link's last two path segments: "product/12", "category/5"; anything else opens home. */
    fun openDeepLink(type: String?, id: String?) {
        val intent = mainIntent()
        when (type) {
            "product" -> intent.putExtra(MainActivity.getOpenProductDetailFlag(), id)
            "category", "catalog" -> intent.putExtra(MainActivity.getOpenCatalogFlag(), true)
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
    fun openLogin() = open("com.cynenix.mrshop.login.view.LoginActivity")
    fun openPersonalData() = open("com.cynenix.mrshop.profile.view.PersonalDataActivity")
    fun openEditPassword() = open("com.cynenix.mrshop.profile.view.EditPasswordActivity")
    fun openAddresses() = open("com.cynenix.mrshop.addresses.view.AddressesListActivity")
    fun openOrderHistory() = open("com.cynenix.mrshop.ordine.OrderListActivity")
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
        Intent().setClassName(activity, "com.cynenix.mrshop.customfields.view.CustomFieldsManagerActivity")
            .apply { if (bundle != null) putExtras(bundle) }, if (fromSocialLogin) 501 else 500)

    /** Checking out as a guest with an e-mail; the launcher hears RESULT_OK once the guest session is kept. */
    fun openGuestCheckout(fromCart: Boolean, launcher: ActivityResultLauncher<Intent>) = launcher.launch(
        Intent().setClassName(activity, "com.cynenix.mrshop.login.view.GuestCheckoutActivity").putExtra("goToCartAfterAuth", fromCart))

    companion object {
        const val PRODUCT_ACTIVITY = "com.cynenix.mrshop.product.view.ProductActivity"
    }
}
