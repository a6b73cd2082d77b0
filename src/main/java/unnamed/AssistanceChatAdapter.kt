/*
 * Shows an order's assistance messages in a RecyclerView: setChats swaps in a new list and redraws
 * every row, and each row shows the message text as its title and, under it, who sent it and when.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity

/** The messages about an order, newest first: each its text, and who wrote it when. */
class AssistanceChatAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<TextRowHolder>() {
    private var chats: List<AssistanceChat> = emptyList()

    fun setChats(chats: List<AssistanceChat>) {
        this.chats = chats
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)

    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        val chat = chats[position]
        holder.title.text = chat.message
        // The sender picks one of two string resources, and each is formatted with the message's
        // date.
        holder.subtitle.text = activity.getString(if (chat.fromCustomer) R.string.chat_from_customer else R.string.chat_from_shop, chat.date)
    }

    override fun getItemCount(): Int = chats.size
}
