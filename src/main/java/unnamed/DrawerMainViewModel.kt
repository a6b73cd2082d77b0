/*
 * Adds two drawer actions to MainViewModel, and both start from the given activity. rateApp opens
 * the store page for the app's own package through a market link. shareApp fills the share text
 * with the app's display name and its web store link, then shows a chooser of sharing apps.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity

/** The drawer shell, with its rate and share entries. */
class DrawerMainViewModel(
    activity: BaseActivity,
    listener: Listener,
    challengeListener: SortFiltersViewModel.Listener,
    selectedPosition: Int?
) : MainViewModel(activity, listener, challengeListener, selectedPosition) {

    /** The app's page in the store. */
    fun rateApp() {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
    }

    fun shareApp() {
        val text = activity.getString(R.string.share_app_text, activity.getString(R.string.app_display_name),
            "https://play.google.com/store/apps/details?id=" + activity.packageName)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_app)))
    }
}
