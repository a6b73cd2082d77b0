/*
 * Turns the delete-address response into an ApiResponse<Boolean> for callback. An unauthorized
 * status starts a stored-credential login, and DeleteAddressRetryCallback then repeats the delete
 * with the same addressId. Otherwise the status code picks success or one of two error strings,
 * and analytics is told about the deletion only on 200.
 */
package unnamed

import com.google.gson.JsonObject
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteAddressCallback(
    val activity: BaseActivity,
    val addressId: String,
    val callback: ResponseCallback<ApiResponse<Boolean>>
) : Callback<JsonObject> {
    override fun onResponse(
        call: Call<JsonObject>,
        response: Response<JsonObject>
    ) {
        if (ResponseUtils.isUnauthorized(response.code())) {
            ShopApi.loginWithStoredCredentials(
                activity, DeleteAddressRetryCallback(activity, addressId, callback)
            )
        } else {
            // Analytics records the deletion only when the server made it.
            if (response.code() == 200) activity.analyticsManager?.onAddressDeleted(addressId)

            if (response.code() == 200) { // delete successful
                // On success the second field carries the deleted addressId rather than a message.
                callback.onResult(ApiResponse(true, addressId))
            } else if (response.code() == 400) {
                callback.onResult(
                    ApiResponse(
                        false,
                        activity.getString(R.string.address_list_error_no_auth_delete)
                    )
                )
            } else {
                callback.onResult(
                    ApiResponse(
                        false,
                        activity.getString(R.string.address_list_error_during_delete)

                    )
                )
            }
        }
    }

    /**
     * Failure never reaches analytics, so only confirmed deletions are recorded.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        callback.onResult(
            ApiResponse(
                false,
                activity.getString(R.string.address_list_error_during_delete)
            )
        )
    }

}
