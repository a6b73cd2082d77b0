/*
 * Keeps integer counts about the user, the wishlist size and the cart item count, in a private
 * preferences file, and clearUser wipes them all. A null context makes every call do nothing.
 */
package unnamed

import android.content.Context

/** User properties for analytics, kept in the "analytics" preferences file. */
object Analytics {
    private const val PREFS = "analytics"

    @JvmStatic
    fun updateWishlistCount(context: Context?, count: Int) {
        setUserProperty(context, "wishlist_count", count)
    }

    @JvmStatic
    fun updateCart(context: Context?, cart: Cart) {
        // A cart with no item list counts as 0.
        setUserProperty(context, "cart_items", cart.items?.size ?: 0)
    }

    /** Forgets the signed-out customer's properties. */
    @JvmStatic
    fun clearUser(context: Context?) {
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
    }

    private fun setUserProperty(context: Context?, name: String, value: Int) {
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putInt(name, value)?.apply()
    }
}
