package unnamed

/** A Shopify customer, as shopify/customer returns it. */
class ShopifyCustomer {
    var id: String? = null
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var addresses: List<UserAddress>? = null
}
