package unnamed

/** The Shopify store's answers about a web checkout. */
class ShopifyResponses {
    /** The checkout that a status poll found. */
    class CheckoutPoll(val checkoutId: String? = null)

    /** A checkout's payment: the order that it made, null until it is paid. */
    class PaymentStatus(val orderId: String? = null)
}
