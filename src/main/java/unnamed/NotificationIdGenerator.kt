package unnamed

import android.content.Context

/** A new id for each notification posted, kept across runs so that none replaces another. */
object NotificationIdGenerator {
    private const val KEY_LAST_ID = "last_notification_id"

    @Synchronized
    fun generate(context: Context): Int {
        val prefs = context.getSharedPreferences("notifications", Context.MODE_PRIVATE)
        val id = prefs.getInt(KEY_LAST_ID, 0) + 1
        prefs.edit().putInt(KEY_LAST_ID, id).apply()
        return id
    }
}
