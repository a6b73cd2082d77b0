package unnamed

import android.content.Context

/** Badge counts and the showcase filters, kept between screens. */
object AppStateUtils {
    private const val PREFS = "app_state"
    private const val KEY_CART_COUNT = "cartCount"
    private const val KEY_WISHLIST_COUNT = "wishlistCount"
    private const val KEY_ENCODED_FACETS = "encodedFacets"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** A new start: the showcase filters begin as given. */
    @JvmStatic
    fun init(context: Context, encodedFacets: String?) = saveEncodedFacets(context, encodedFacets)

    @JvmStatic
    fun saveEncodedFacets(context: Context, encodedFacets: String?) =
        prefs(context).edit().putString(KEY_ENCODED_FACETS, encodedFacets).apply()

    @JvmStatic
    fun getEncodedFacets(context: Context): String? = prefs(context).getString(KEY_ENCODED_FACETS, null)

    @JvmStatic
    fun setCartCount(context: Context, count: Int) = prefs(context).edit().putInt(KEY_CART_COUNT, count).apply()

    @JvmStatic
    fun getCartCount(context: Context): Int = prefs(context).getInt(KEY_CART_COUNT, 0)

    @JvmStatic
    fun setWishlistCount(context: Context, count: Int) = prefs(context).edit().putInt(KEY_WISHLIST_COUNT, count).apply()

    @JvmStatic
    fun getWishlistCount(context: Context): Int = prefs(context).getInt(KEY_WISHLIST_COUNT, 0)

    /** After a logout: the wishlist badge and the showcase filters start over; [time] is unused. */
    @JvmStatic
    fun clearSessionData(context: Context, time: Long) =
        prefs(context).edit().remove(KEY_WISHLIST_COUNT).remove(KEY_ENCODED_FACETS).apply()

    /** After a logout: the cart badge starts over; [time] is unused. */
    @JvmStatic
    fun clearCartData(context: Context, time: Long) = prefs(context).edit().remove(KEY_CART_COUNT).apply()
}
