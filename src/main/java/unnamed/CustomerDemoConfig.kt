package unnamed

import java.io.Serializable

/** A demo store read from a customer-demo QR code. */
class CustomerDemoConfig(val url: String?, val name: String?, val secret: String?, val token: String?) : Serializable
