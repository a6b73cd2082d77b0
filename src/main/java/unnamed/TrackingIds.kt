package unnamed

import android.content.Context
import java.util.Locale
import java.util.UUID

/** Ids of this install and its language. */
object TrackingIds {
    private const val KEY_TRACKING_ID = "trackingId"

    /** Made once per install. */
    @JvmStatic
    fun getTrackingId(context: Context): String? {
        val prefs = ConfigHelper.prefs(context)
        return prefs.getString(KEY_TRACKING_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_TRACKING_ID, it).apply() }
    }

    /** The language chosen (the code of one of the shop's languages), as LanguagePreference keeps it. */
    @JvmStatic
    fun getSelectedLanguage(context: Context): String? = LanguagePreference.getValue(context)

    /** The device's language. */
    @JvmStatic
    fun getDeviceLanguage(context: Context): String = Locale.getDefault().language
}
