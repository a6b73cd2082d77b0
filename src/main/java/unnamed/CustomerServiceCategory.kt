package unnamed

/** A subject of the contact form. */
class CustomerServiceCategory {
    var id: Int = 0
    var name: String? = null
}
