package unnamed

import androidx.fragment.app.Fragment
import com.cynenix.mrshop.base.view.BaseActivity

/** Base of the app's fragments: the hosting BaseActivity and its trackers, null while detached. */
open class ActivityHolder : Fragment() {
    val baseActivity: BaseActivity?
        get() = activity as? BaseActivity

    val screenTracker: ScreenTracker?
        get() = baseActivity?.analyticsManager

    val analyticsTracker: AnalyticsTracker?
        get() = baseActivity?.facebookAnalyticsManager
}
