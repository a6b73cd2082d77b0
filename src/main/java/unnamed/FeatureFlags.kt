package unnamed

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.cynenix.gmsoftair.R
import java.util.WeakHashMap

/** Switches read from the app config and the device. */
object FeatureFlags {
    private val fontListeners = WeakHashMap<View, (String) -> Unit>()

    /** The app is shown in its dark (night) mode. */
    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** The shop's config offers the dark theme. */
    @JvmStatic
    fun isDarkThemeEnabled(context: Context): Boolean = ConfigHelper.getAppConfig(context)?.darkThemeEnabled == true

    private fun config(): AppConfig? = ConfigHelper.getAppConfig(ConfigHelper.appContext)

    /** The shop runs on Shopify: its own login, and no coupons, rewards or games. */
    @JvmStatic
    fun isShopify(): Boolean = config()?.isShopify == true

    /** The wishlist calls of the newer API. */
    @JvmStatic
    fun isNewAuthFlow(): Boolean = config()?.isNewAuthFlow == true

    /** The setup reply is applied through GdprManager. */
    @JvmStatic
    fun isEnabled(): Boolean = true

    @JvmStatic
    fun isDiscountDisabled(): Boolean = config()?.isDiscountDisabled == true

    /** A premium shop hides the credits. */
    @JvmStatic
    fun isPremium(context: Context): Boolean = ConfigHelper.getAppConfig(context)?.isPremium == true

    /** The config asks for the alternate splash logo... */
    @JvmStatic
    fun isAlternateLogoConfigured(context: Context): Boolean = ConfigHelper.getAppConfig(context)?.isAlternateLogo == true

    /** ...and this build ships it. */
    @JvmStatic
    fun isAlternateLogoShipped(context: Context): Boolean = context.resources.getBoolean(R.bool.alternate_logo_enabled)

    /** The listener hears the new font family when the stored config changes it. */
    @JvmStatic
    fun addOnFontChangeListener(view: View, listener: (String) -> Unit) {
        synchronized(fontListeners) { fontListeners[view] = listener }
    }

    internal fun onFontChanged(family: String) {
        synchronized(fontListeners) { fontListeners.values.toList() }.forEach { it(family) }
    }

    /** Keeps the chosen theme mode (1 light, 2 dark, 3 the system's), where ConfigHelper.getThemeMode reads it, and applies it. */
    @JvmStatic
    fun setThemeMode(type: Int) {
        ConfigHelper.prefs(ConfigHelper.appContext).edit().putInt(ConfigHelper.KEY_THEME_MODE, type).apply()
        (ConfigHelper.appContext as? com.cynenix.mrshop.MrShopApplication)?.setCurrentTheme()
    }

    /** The last segment of a link's path ("https://x.com/shop/" gives "shop"), or the text itself. */
    @JvmStatic
    fun extractLastSegment(link: String?): String? = link?.trimEnd('/')?.substringAfterLast('/')
}
