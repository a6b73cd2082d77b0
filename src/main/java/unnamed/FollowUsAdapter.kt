/*
 * Shows FollowUsItem rows, each with an icon resource, a text and a Runnable that a tap runs.
 * setItems swaps in a whole new list but reports changes only from a given position on.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R

/** The rows of a link list (item_follow_us); a tap runs the row's action. */
class FollowUsAdapter : RecyclerView.Adapter<FollowUsAdapter.ViewHolder>() {
    /**
     * Starts empty, so the first setItems call with start 0 reports every row as inserted.
     */
    private var items: List<FollowUsItem> = emptyList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Both views must exist in item_follow_us; a missing id throws when the holder is made.
        val icon: ImageView = view.findViewById<ImageView>(R.id.follow_us_icon)!!
        val text: TextView = view.findViewById<TextView>(R.id.follow_us_text)!!
    }

    /** The rows from position start on are new; those before it stay. */
    fun setItems(items: List<FollowUsItem>, start: Int) {
        val old = this.items.size
        this.items = items
        // With 5 old rows, 7 new and start 2, rows 2 to 4 are reported removed (3) and rows 2 to 8
        // inserted (5). Rows 0 and 1 are not rebound, so they must match the new list's first
        // rows.
        if (old > start) notifyItemRangeRemoved(start, old - start)
        notifyItemRangeInserted(start, items.size - start)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_follow_us, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.icon)
        holder.text.text = item.text
        // Set on every bind, so a recycled row runs the action of the item now at its position.
        holder.itemView.setOnClickListener { item.onItemClicked.run() }
    }

    override fun getItemCount(): Int = items.size
}
