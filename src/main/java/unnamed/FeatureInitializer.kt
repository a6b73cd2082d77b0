package unnamed

import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** Server calls that set up the app's features. */
object FeatureInitializer {

    interface FeatureService {
        @GET("cart")
        fun getCart(@Query("id_guest") idGuest: Int?): Call<JsonObject>
    }

    private fun service(activity: BaseActivity): FeatureService =
        JsonParser2.getAuthorizedRetrofit(activity, false).create(FeatureService::class.java)

    /** The cart of the customer, or of this install's guest; null when it can't be had. */
    @JvmStatic
    fun fetchCart(activity: BaseActivity, callback: ResponseCallback<JsonObject>) {
        val guestId = JsonParser2.session(activity).getInt(ActivityUtils.KEY_GUEST_ID, 0)
        service(activity).getCart(if (guestId > 0) guestId else null).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                callback.onResult(if (response.isSuccessful) response.body() else null)
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                callback.onResult(null)
            }
        })
    }
}
