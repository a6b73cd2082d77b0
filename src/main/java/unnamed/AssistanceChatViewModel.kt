/*
 * Fetches and sends an order's assistance messages through ShopApi and reports back through a
 * Listener. Both calls answer with the whole message list as a JSON array, which parse turns into
 * AssistanceChat objects, so a successful send updates the list just as refresh does. A null
 * answer goes to the matching error callback instead.
 */
package unnamed

import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray

/** The messages about one order (newest first) and sending a new one. */
class AssistanceChatViewModel(private val activity: BaseActivity, private val orderId: String?, private val listener: Listener) {

    interface Listener {
        fun onSendMessage()
        fun onChatsLoaded(assistanceChats: List<AssistanceChat>)
        fun onGetChatsError()
        fun onSendMessageError()
    }

    /** The send button. */
    fun onSendClick() = listener.onSendMessage()

    fun refresh() {
        ShopApi.getAssistanceMessages(activity, orderId, object : ResponseCallback<JsonArray> {
            override fun onResult(result: JsonArray?) {
                if (result != null) listener.onChatsLoaded(parse(result)) else listener.onGetChatsError()
            }
        })
    }

    fun sendMessage(message: String) {
        ShopApi.sendSupportMessage(activity, message, orderId, object : ResponseCallback<JsonArray> {
            override fun onResult(result: JsonArray?) {
                if (result != null) listener.onChatsLoaded(parse(result)) else listener.onSendMessageError()
            }
        })
    }

    /**
     * The server's keys are snake_case, so this naming policy maps a "from_customer" key onto
     * fromCustomer.
     */
    private fun parse(array: JsonArray): List<AssistanceChat> =
        GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            .fromJson(array, Array<AssistanceChat>::class.java).toList()
}
