package unnamed

import android.content.Context

/** The currency the shop's prices are asked in. */
object CurrencyPreferences {
    private const val KEY_CURRENCY = "selectedCurrency"

    /** The chosen currency, else the shop's first one. */
    @JvmStatic
    fun selectedCurrencyCode(context: Context): String? =
        ConfigHelper.prefs(context).getString(KEY_CURRENCY, null) ?: ConfigHelper.getAppConfig(context)?.currencies()?.firstOrNull()

    @JvmStatic
    fun setSelectedCurrencyCode(context: Context, code: String?) =
        ConfigHelper.prefs(context).edit().putString(KEY_CURRENCY, code).apply()
}
