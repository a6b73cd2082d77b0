package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject

/** The stored app config and what is read from it. */
object ConfigHelper {
    private const val PREFS = "app_config"
    private const val KEY_CONFIG_JSON = "config_json"
    private const val KEY_ANALYTICS_CONSENT = "analytics_consent"
    private const val KEY_AGE_VERIFIED = "age_verified"
    internal const val KEY_THEME_MODE = "theme_mode"
    private const val KEY_GDPR = "gdpr"
    private const val KEY_DEMO_NAME = "demo_name"
    private const val KEY_DEMO_SECRET = "demo_secret"
    private const val KEY_DEMO_TOKEN = "demo_token"
    private var cachedJson: String? = null
    private var cachedConfig: AppConfig? = null

    /** The application, for the flags that are read without a context. */
    internal lateinit var appContext: Context

    internal fun prefs(context: Context): android.content.SharedPreferences {
        appContext = context.applicationContext
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun saveConfigJson(context: Context, json: String?) {
        val oldFamily = getAppConfig(context)?.fontFamily
        prefs(context).edit().putString(KEY_CONFIG_JSON, json).apply()
        val newFamily = getAppConfig(context)?.fontFamily
        if (newFamily != null && newFamily != oldFamily) FeatureFlags.onFontChanged(newFamily)
    }

    @JvmStatic
    fun getConfigJson(context: Context): String? = prefs(context).getString(KEY_CONFIG_JSON, null)

    @JvmStatic
    @Synchronized
    fun getAppConfig(context: Context): AppConfig? {
        val json = getConfigJson(context) ?: return null
        if (json != cachedJson) {
            cachedConfig = Gson().fromJson(json, AppConfig::class.java)
            cachedJson = json
        }
        return cachedConfig
    }

    @JvmStatic
    fun getColorPalette(context: Context): ColorPalette? = getAppConfig(context)?.palette

    /** Keeps the config's GDPR texts; the config itself is kept by saveConfigJson. */
    @JvmStatic
    fun applyConfig(context: Context, config: JsonObject, gdpr: JsonObject?) {
        prefs(context).edit().putString(KEY_GDPR, gdpr?.toString()).apply()
    }

    /** -1 until asked, then 1 (accepted) or 0 (declined). */
    @JvmStatic
    fun getAnalyticsConsent(context: Context): Int = prefs(context).getInt(KEY_ANALYTICS_CONSENT, -1)

    @JvmStatic
    fun setAnalyticsEnabled(context: Context, consent: Int) =
        prefs(context).edit().putInt(KEY_ANALYTICS_CONSENT, consent).apply()

    @JvmStatic
    fun isAgeVerified(context: Context): Boolean = prefs(context).getBoolean(KEY_AGE_VERIFIED, false)

    @JvmStatic
    fun setAgeVerification(context: Context, verified: Boolean) =
        prefs(context).edit().putBoolean(KEY_AGE_VERIFIED, verified).apply()

    /** 1 light, 2 dark, 3 the system's; -1 when none was chosen. */
    @JvmStatic
    fun getThemeMode(context: Context): Int = prefs(context).getInt(KEY_THEME_MODE, -1)

    /** A demo store from a customer-demo QR code: the app talks to its server from now on. */
    @JvmStatic
    fun saveCustomerDemoConfig(context: Context, url: String?, name: String?, secret: String?, token: String?) {
        prefs(context).edit().putString(KEY_API_URL, url).putString(KEY_DEMO_NAME, name)
            .putString(KEY_DEMO_SECRET, secret).putString(KEY_DEMO_TOKEN, token).apply()
    }

    @JvmStatic
    fun isFacebookLoggedIn(context: Context): Boolean =
        getProvider(context) == "Facebook" && com.facebook.AccessToken.getCurrentAccessToken() != null

    /** Keeps the application for the flags that are read without a context. */
    fun init(context: Context) {
        appContext = context.applicationContext
    }
}
