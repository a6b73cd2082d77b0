package unnamed

import android.content.Context
import com.google.gson.Gson

/** The stored app config and what is read from it. */
object ConfigHelper {
    private const val PREFS = "app_config"
    private const val KEY_CONFIG_JSON = "config_json"
    private var cachedJson: String? = null
    private var cachedConfig: AppConfig? = null

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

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
}
