/*
 * Shows a list of returns, each row titled from the return's id and state, with a subtitle from
 * its order reference and date. Tapping a row starts OrderReturnDetailsActivity with the return's
 * id as an extra. Callers fill the list with setItems and empty it with clear, and each change
 * redraws every row.
 */
package unnamed

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.mrshop.returns.view.OrderReturnDetailsActivity

/** The customer's returns; a tap opens the return's details. */
class ReturnHistoryAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<TextRowHolder>() {
    private val items = ArrayList<ReturnDetails>()

    /**
     * Appends to the rows already held rather than replacing them, so to show a new list call
     * clear first.
     */
    fun setItems(returns: List<ReturnDetails>) {
        items.addAll(returns)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)

    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        val item = items[position]
        holder.title.text = activity.getString(R.string.return_title, item.id, item.state)
        holder.subtitle.text = activity.getString(R.string.return_of_order, item.orderRef, item.date)
        // The listener captures this row's item, so a recycled holder gets a fresh listener on
        // each bind and opens the return it now shows.
        holder.itemView.setOnClickListener {
            activity.startActivity(Intent(activity, OrderReturnDetailsActivity::class.java)
                .putExtra(OrderReturnDetailsActivity.ID_KEY, item.id))
        }
    }

    override fun getItemCount(): Int = items.size
}
