package unnamed

/** Which empty or result screen is shown; picks its picture. */
enum class EmptyScreenType { CART, REVIEWS, WISHLIST, PAYMENT_OK, PAYMENT_FAILED }
