/*
 * Starts the rewards request as soon as it is built, so creating it is enough to fetch. A server
 * answer replaces the stored rewards summary through DbHelper. The saved RewardsInfo becomes info
 * and the listener hears onInfoRetrieved; a missing answer or a null save result gives
 * onServerError. points and value can be called before loading ends and then fall back to 0 and an
 * empty value.
 */
package unnamed

import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.JsonObject

/** The customer's rewards: fetched from the server, kept through DbHelper, then reported to the listener. */
class RewardsSummaryViewModel(private val context: BaseActivity, private val listener: Listener) {
    interface Listener {
        fun onInfoRetrieved()

        fun onServerError()
    }

    var info: RewardsInfo? = null
        private set

    init {
        ShopApi.getRewards(context, object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                if (result == null) {
                    listener.onServerError()
                    return
                }
                // Clearing is requested before saving so the new summary takes the old one's
                // place.
                DbHelper.getInstance()!!.clearRewardsInfoAsync()
                DbHelper.getInstance()!!.saveRewardsInfoAsync(result, object : ResponseCallback<RewardsInfo> {
                    override fun onResult(result: RewardsInfo?) {
                        info = result
                        if (result == null) listener.onServerError() else listener.onInfoRetrieved()
                    }
                })
            }
        })
    }

    /**
     * Before the answer, or after a failure, this shows 0 points.
     */
    fun points(): String = context.getString(R.string.rewards_points, info?.points ?: 0)

    fun value(): String = context.getString(R.string.rewards_value, info?.value ?: "")
}
