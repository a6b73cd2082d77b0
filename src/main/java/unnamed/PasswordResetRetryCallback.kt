/*
 * After the stored-credential login, a true result calls ShopApi.requestPasswordReset again with
 * the same email and callback. Any other data reports null and logs out.
 */
package unnamed

import com.cynenix.mrshop.base.view.BaseActivity

class PasswordResetRetryCallback(
    val activity: BaseActivity,
    val email: String?,
    val callback: ResponseCallback<ApiResponse<Boolean>>,)
    : ResponseCallback<ApiResponse<Boolean>> {
    override fun onResult(result: ApiResponse<Boolean>?) {
        // A null login result ends here, and callback is never called.
        result?.let {
            if (it.data == true) {
                ShopApi.requestPasswordReset(activity, email,callback)
            } else { //login failed
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}
