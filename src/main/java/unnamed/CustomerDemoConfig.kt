package unnamed

import java.io.Serializable

/** A demo store read from a customer-demo QR code ("api_url", "name", "secret", "token"). */
class CustomerDemoConfig(var apiUrl: String?, val name: String?, val secret: String?, val token: String?) : Serializable {
    /** The demo store's server address: the scanned api_url. */
    val url: String? get() = apiUrl
}
