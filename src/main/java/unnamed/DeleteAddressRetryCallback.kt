/*
 * Continues a delete after the stored-credential login. A true login result calls
 * ShopApi.deleteAddress again with the same addressId and callback. Anything else reports null and
 * logs out.
 */
package unnamed

import com.cynenix.mrshop.base.view.BaseActivity

class DeleteAddressRetryCallback(
    val activity: BaseActivity,
    val addressId: String,
    val callback: ResponseCallback<ApiResponse<Boolean>>,)
    : ResponseCallback<ApiResponse<Boolean>> {
    override fun onResult(result: ApiResponse<Boolean>?) {
        // A null result ends the chain without calling callback.
        result?.let {
            if (it.data == true) {
                ShopApi.deleteAddress(activity, addressId,callback)
            } else { //login failed
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}
