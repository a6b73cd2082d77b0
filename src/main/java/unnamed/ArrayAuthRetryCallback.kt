/*
 * Continues after the stored-credential login. A true login result calls ShopApi.getVouchers with
 * the original callback. Any other data reports null to callback and logs the activity out.
 */
package unnamed

import com.google.gson.JsonArray
import com.cynenix.mrshop.base.view.BaseActivity

class ArrayAuthRetryCallback(
    val activity: BaseActivity,
    val callback: ResponseCallback<JsonArray>,)
    : ResponseCallback<ApiResponse<Boolean>> {
    override fun onResult(result: ApiResponse<Boolean>?) {
        // A null login result runs neither branch, so callback is never called.
        result?.let {
            if (it.data == true) {
                ShopApi.getVouchers(activity,callback)
            } else { //login failed
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}
