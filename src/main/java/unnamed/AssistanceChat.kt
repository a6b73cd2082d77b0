package unnamed

/** A message about an order, from the customer or from the shop (snake_case keys). */
class AssistanceChat {
    var id: Int = 0
    var message: String? = null
    var date: String? = null
    var fromCustomer: Boolean = false
}
