package unnamed

import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView

/**
 * Asks for the next page when the scroll view, scrolled down past the last position that asked,
 * comes within a short distance of its end. It then shows the adapter's footer and stays loading
 * until setLoading(false).
 */
abstract class EndlessScrollListener(
    private val adapter: BaseProductsAdapter,
    private val scrollView: NestedScrollView,
) : ViewTreeObserver.OnScrollChangedListener {
    private var loading = false
    private var scrollPosition = 0

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setScrollPosition(position: Int) {
        scrollPosition = position
    }

    override fun onScrollChanged() {
        val content = scrollView.getChildAt(0) ?: return
        val y = scrollView.scrollY
        if (loading || y <= scrollPosition || adapter.items.isEmpty()) return
        if (content.bottom - (scrollView.height + y) <= THRESHOLD_PX) {
            scrollPosition = y
            loading = true
            adapter.showFooter()
            onLoadMore()
        }
    }

    abstract fun onLoadMore()

    private companion object {
        const val THRESHOLD_PX = 100
    }
}
