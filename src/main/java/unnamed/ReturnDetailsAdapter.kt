/*
 * Lists a return's OrderSummary lines in item_text_row rows. The title is the order_line string
 * with quantity and name, and the subtitle is the price formatted by CartItemViewModel. A tap on a
 * line with customizations hands them to the activity. setItems appends rather than replaces, so
 * clear must come first to avoid repeated lines.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.returns.view.OrderReturnDetailsActivity

/** A return's lines (item_text_row); a tap on a customised line lists its customisations. */
class ReturnDetailsAdapter(private val activity: OrderReturnDetailsActivity) : RecyclerView.Adapter<TextRowHolder>() {
    private val items = ArrayList<OrderSummary>()

    /**
     * Two calls with three lines each show six rows; null adds nothing but still refreshes the
     * list.
     */
    fun setItems(lines: List<OrderSummary>?) {
        items.addAll(lines ?: emptyList())
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)

    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        val item = items[position]
        holder.title.text = activity.getString(R.string.order_line, item.quantity, item.name)
        holder.subtitle.text = CartItemViewModel.formatPrice(activity, item.price)
        holder.itemView.setOnClickListener {
            // Lines with null or empty customizations ignore taps.
            if (!item.customizations.isNullOrEmpty()) activity.onCustomProductInfoClick(item.customizations)
        }
    }

    override fun getItemCount(): Int = items.size
}

/** A row of item_text_row: a title and a line below it. */
class TextRowHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_row, parent, false)) {
    /**
     * The !! makes a layout without these ids fail when the holder is created.
     */
    val title: TextView = itemView.findViewById<TextView>(R.id.row_title)!!
    val subtitle: TextView = itemView.findViewById<TextView>(R.id.row_subtitle)!!
}
