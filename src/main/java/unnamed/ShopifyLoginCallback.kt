/*
 * Adapts a login repository's outcome to the ApiResponse<Boolean> that the other login paths
 * report. A result marks the session logged in and reports success with no message, while onError
 * reports failure with the auth_failed text and changes no stored state.
 */
package unnamed

import android.content.Context
import com.cynenix.gmsoftair.R

internal class ShopifyLoginCallback(private val context: Context,
                             private val complete: ResponseCallback<ApiResponse<Boolean>>)
    : ResultCallback<ShopifyResult<ShopifyToken, ApiError>> {
    override fun onError(error: ApiError) {
        Logger.tag("SHOPIFY LOGIN").log("Failed! Error")
        complete
            .onResult(ApiResponse(false,
                context.getString(R.string.auth_failed)))
    }

    override fun onResult(result: ShopifyResult<ShopifyToken, ApiError>) {
        Logger.tag("SHOPIFY LOGIN").log("Success: $result")
        if (result != null) {
            setLoggedIn(context, true)
            complete.onResult(ApiResponse(true, null))
        } else {
            Logger.tag("SHOPIFY LOGIN").log("Failed! Error")
            complete.onResult(ApiResponse(false,
                context.getString(R.string.auth_failed)))
        }
    }

}
