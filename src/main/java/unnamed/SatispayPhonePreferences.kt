package unnamed

import android.content.Context

/** The phone number last used with Satispay, suggested the next time. */
object SatispayPhonePreferences {
    private const val PREFS = "satispay"

    @JvmStatic
    fun getPhoneNumber(context: Context): String? = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("phone", null)

    @JvmStatic
    fun setPhoneNumber(context: Context, phone: String?) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("phone", phone).apply()
}
