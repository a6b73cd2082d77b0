package unnamed

import android.content.Context
import com.cynenix.gmsoftair.R

internal class ShopifyLoginCallback(private val context: Context,
                             private val complete: ResponseCallback<ApiResponse<Boolean>>)
    : ResultCallback<ShopifyResult<ShopifyToken, ApiError>> {
    override fun onError(error: ApiError) {
        Logger.withTag("SHOPIFY LOGIN").log("Failed! Error")
        complete
            .onResponse(ApiResponse(false,
                context.getString(R.string.auth_failed)))
    }

    override fun onResult(result: ShopifyResult<ShopifyToken, ApiError>?) {
        Logger.withTag("SHOPIFY LOGIN").log("Success: $result")
        if (result != null) {
            setLoggedIn(context, true)
            complete.onResponse(ApiResponse(true, null))
        } else {
            Logger.withTag("SHOPIFY LOGIN").log("Failed! Error")
            complete.onResponse(ApiResponse(false,
                context.getString(R.string.auth_failed)))
        }
    }

}
