package unnamed

/** Amazon Pay's pages for a cart: the page that starts them, how, and the URL patterns ("/regex/i") that end them. */
class AmazonPay(
    val returnUrl: String? = null,
    val httpMethod: String? = null,
    val params: HashMap<String, String>? = null,
    val successUrls: List<String> = emptyList(),
    val failureUrls: List<String> = emptyList(),
    val cancelUrls: List<String> = emptyList(),
    val pendingUrls: List<String> = emptyList()
)
