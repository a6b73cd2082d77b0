package unnamed

/** Told when a payment page fails to load. */
interface WebViewErrorListener {
    fun onWebViewErrorReceived(error: String?)
}
