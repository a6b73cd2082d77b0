package unnamed

import android.content.Context

/** When the cart and the customer were last synced with the server (0: never). */
object SyncPreferences {
    private const val PREFS = "sync"

    @JvmStatic
    fun setCartSyncTime(context: Context, time: Long) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("cart_sync_time", time).apply()

    @JvmStatic
    fun setCustomerSyncTime(context: Context, time: Long) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("customer_sync_time", time).apply()
}
