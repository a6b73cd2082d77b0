/*
 * Routes profile menu clicks to the activity's navigator and puts a yes/no dialog in front of
 * logout, reporting only a confirmed logout to the listener.
 */
package unnamed

import android.app.AlertDialog
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity

/** The profile menu: each row opens its screen; logout is confirmed first. */
class ListViewModel(private val activity: BaseActivity, private val listener: Listener) {

    interface Listener {
        fun onLogoutClick()
    }

    /**
     * With a null navigator the safe call skips navigation and returns null, so each open method
     * then does nothing.
     */
    fun openPersonalData() = activity.navigator?.openPersonalData()
    fun openAddresses() = activity.navigator?.openAddresses()
    fun openOrderHistory() = activity.navigator?.openOrderHistory()
    fun openReturns() = activity.navigator?.openReturns()
    fun openCoupons() = activity.navigator?.openCoupons()
    fun openRewards() = activity.navigator?.openRewards()
    fun openScratchToWin() = activity.navigator?.openScratchToWin()
    fun openEditPassword() = activity.navigator?.openEditPassword()

    fun requestLogout() {
        // The negative button has no listener, so "no" only closes the dialog; onLogoutClick runs
        // for "yes" alone.
        AlertDialog.Builder(activity).setTitle(R.string.logout).setMessage(R.string.logout_confirm)
            .setNegativeButton(R.string.no, null)
            .setPositiveButton(R.string.yes) { _, _ -> listener.onLogoutClick() }
            .show()
    }
}
