package unnamed

import android.content.Context

/** The language the app speaks to the shop in, once chosen. */
object LanguagePreference {
    private const val KEY_LANGUAGE = "selectedLanguage"

    fun getValue(context: Context): String? = ConfigHelper.prefs(context).getString(KEY_LANGUAGE, null)

    fun setValue(context: Context, value: String?) = ConfigHelper.prefs(context).edit().putString(KEY_LANGUAGE, value).apply()
}
