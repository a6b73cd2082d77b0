package unnamed

/** The app config that the server's setup call returns; ConfigHelper stores it as JSON. */
class AppConfig {
    var palette: ColorPalette? = null
    var fontFamily: String? = null
    /** The shop offers the dark theme. */
    var darkThemeEnabled: Boolean = false
    var storeName: String? = null
    /** The home shell: "tabbed", else the drawer. */
    var homeLayout: String? = null
    var ageVerification: AgeVerification? = null
    var isCartEnabled: Boolean = false
    var isWishlistEnabled: Boolean = false
    var isReturnsEnabled: Boolean = false
    var isRewardsEnabled: Boolean = false
    var scratchToWinConfig: ScratchToWinConfig? = null
    var isShopify: Boolean = false
    var isNewAuthFlow: Boolean = false
    var isDiscountDisabled: Boolean = false
    var isPremium: Boolean = false
    var isAlternateLogo: Boolean = false
    private var couponsEnabled: Boolean = false
    private var currencies: List<String>? = null

    fun hasCoupons(): Boolean = couponsEnabled

    /** The currency codes the shop sells in. */
    fun currencies(): List<String>? = currencies

    /** The category that the shop's showcase (the product list with no arguments) shows. */
    var showcaseCategoryId: String? = null
    /** The product cell's layout, a ProductLayout value. */
    var layout: Int = 0

    enum class ProductLayout(val value: Int) {
        DEFAULT_LAYOUT(0), NEW_LAYOUT(1);

        companion object {
            fun fromValue(value: Int): ProductLayout? = entries.firstOrNull { it.value == value }
        }
    }

    /** The login screen offers Facebook and Google sign-in. */
    var isFacebookLoginEnabled: Boolean = false
    var isGoogleLoginEnabled: Boolean = false

    /** The shop's social pages, each a full link; an empty one is not offered. */
    var facebookPage: String? = null
    var instagramUser: String? = null
    var twitterScreenName: String? = null
    var youtubeUrl: String? = null
    var googlePlusUrl: String? = null
    var pinterestUrl: String? = null
    var vimeoUrl: String? = null
    /** Where the store locator looks when the user's position is unknown. */
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    /** The shop's own store, shown when no store is asked for. */
    var storeId: String? = null
    /** The store takes orders. */
    var isOpen: Boolean = true
    /** The largest file a custom field uploads, in bytes; 0 for no limit. */
    var maxUploadSize: Long = 0
    @com.google.gson.annotations.SerializedName("stripePublishableKey")
    private var stripeKey: String? = null

    fun getStripePublishableKey(): String? = stripeKey

    /** The shop's address: the server that the app talks to. */
    val baseUrl: String get() = ApiClient.getBaseUrl(ConfigHelper.appContext)
}
