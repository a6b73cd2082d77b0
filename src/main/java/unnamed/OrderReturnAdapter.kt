/*
 * Lists an order's lines as checkboxes for a return and reports each check or uncheck to the
 * OrderReturnActivity. The checked set outlives row recycling: each bind restores a row's mark
 * from it, so rows scrolled back into view keep their state. setItems appends to the lines already
 * held; clear() empties both the lines and the marks.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.returns.view.OrderReturnActivity

/** An order's lines to pick for a return (item_order_return); a checked line is returned whole. */
class OrderReturnAdapter(private val activity: OrderReturnActivity) : RecyclerView.Adapter<OrderReturnAdapter.ViewHolder>() {
    private val items = ArrayList<OrderSummary>()
    private val checked = HashSet<OrderSummary>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val line: CheckBox = view.findViewById<CheckBox>(R.id.return_line)!!
    }

    fun setItems(lines: List<OrderSummary>?) {
        items.addAll(lines ?: emptyList())
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        checked.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order_return, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The old listener is removed first, or setting isChecked for this item would fire it and
        // report a change for the line the recycled row showed before.
        holder.line.setOnCheckedChangeListener(null)
        holder.line.text = activity.getString(R.string.order_line, item.quantity, item.name)
        holder.line.isChecked = item in checked
        holder.line.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                checked.add(item)
                // The line's whole quantity, as a double: a line of quantity 3 reports 3.0.
                activity.onProductSelected(item, item.quantity.toDouble())
            } else {
                checked.remove(item)
                activity.onProductUnSelected(item)
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
