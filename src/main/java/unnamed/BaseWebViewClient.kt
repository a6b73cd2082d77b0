package unnamed

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cynenix.mrshop.base.view.BaseActivity

/** The payment screens' web view client: a page that fails to load is reported to the screen. */
open class BaseWebViewClient(protected val activity: BaseActivity, private val listener: WebViewErrorListener) : WebViewClient() {
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) listener.onWebViewErrorReceived(error.description?.toString())
    }
}
