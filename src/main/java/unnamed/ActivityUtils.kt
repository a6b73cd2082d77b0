/*
 * Reads and writes the customer's and guest's state in the session preferences that
 * ApiClient.session opens. It uses ApiClient's key constants alongside the ones defined here. The
 * logged-in flag and the guest flag are stored separately, and isGuest combines them. clearSession
 * wipes the whole file but carries the guest id over.
 */
package unnamed

import android.content.Context

/** The signed-in customer or guest, as the session preferences hold them. */
object ActivityUtils {
    const val KEY_CUSTOMER_ID = "customerId"
    const val KEY_GUEST_ID = "guestId"
    const val KEY_GUEST_EMAIL = "guestEmail"
    const val KEY_LOGGED_GUEST = "logged_guest"

    @JvmStatic
    fun isLoggedIn(context: Context?): Boolean = ApiClient.session(context).getBoolean(KEY_LOGGED_IN, false)

    /** A guest who gave an e-mail to check out. */
    @JvmStatic
    fun isGuestSession(context: Context?): Boolean = ApiClient.session(context).getBoolean(KEY_LOGGED_GUEST, false)

    /**
     * The logged-in flag wins, so a session with both flags set does not count as a guest.
     */
    @JvmStatic
    fun isGuest(context: Context?): Boolean = !isLoggedIn(context) && isGuestSession(context)

    @JvmStatic
    fun getCustomerId(context: Context?): String? = ApiClient.session(context).getString(KEY_CUSTOMER_ID, null)

    @JvmStatic
    fun setCustomerId(context: Context?, id: String?) {
        ApiClient.session(context).edit().putString(KEY_CUSTOMER_ID, id).apply()
    }

    @JvmStatic
    fun getDisplayName(context: Context?): String? {
        val prefs = ApiClient.session(context)
        // Joins whichever names are present with a space: first name "Ann" with no last name gives
        // "Ann". With neither name, the empty result falls back to the guest e-mail, then the
        // account e-mail, then null.
        val name = listOfNotNull(prefs.getString(KEY_FIRST_NAME, null), prefs.getString(KEY_LAST_NAME, null)).joinToString(" ")
        return name.ifEmpty { prefs.getString(KEY_GUEST_EMAIL, null) ?: prefs.getString(KEY_EMAIL, null) }
    }

    @JvmStatic
    fun setGuestId(context: Context?, id: Int) {
        ApiClient.session(context).edit().putInt(KEY_GUEST_ID, id).apply()
    }

    @JvmStatic
    fun removePreference(context: Context?, key: String) {
        ApiClient.session(context).edit().remove(key).apply()
    }

    /** Forgets the signed-in customer; the guest id stays. */
    @JvmStatic
    fun getUserEmail(context: Context?): String? = getEmail(context)

    @JvmStatic
    fun clearSession(context: Context?) {
        // The read defaults to 0, so a session that had no guest id holds 0 after the clear.
        val guestId = ApiClient.session(context).getInt(KEY_GUEST_ID, 0)
        // Within one editor, clear runs before the puts whatever order they were called in, so the
        // guest id survives.
        ApiClient.session(context).edit().clear().putInt(KEY_GUEST_ID, guestId).apply()
    }

    /** The app's process is in the foreground, a screen of it shown. */
    @JvmStatic
    fun isAppInForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        return manager.runningAppProcesses.orEmpty().any {
            it.processName == context.packageName && it.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
