/*
 * Shows payment methods as radio rows; the adapter keeps the single choice in selectedId, and each
 * bind checks only the row whose id matches it. When selectable, a tap on the button or anywhere
 * on the row stores that id and redraws every row, so the previous choice unchecks.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R

/** The payment methods of the payment step; with selectable, a tap chooses one. */
class PaymentMethodAdapter(private val items: List<PaymentMethod?>, private val selectable: Boolean) :
    RecyclerView.Adapter<PaymentMethodAdapter.ViewHolder>() {
    /** The id of the chosen method, null while none is. */
    var selectedId: String? = null
        private set

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: RadioButton = view.findViewById<RadioButton>(R.id.payment_name)!!
        val description: TextView = view.findViewById<TextView>(R.id.payment_description)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_method, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val method = items[position]
        holder.name.text = method?.name
        // A method with a null id is never shown checked, even while selectedId is null.
        holder.name.isChecked = method?.id != null && method.id == selectedId
        holder.name.isEnabled = selectable
        holder.description.text = method?.description
        val choose = View.OnClickListener {
            if (selectable) {
                // A null method or a method with a null id clears the choice.
                selectedId = method?.id
                notifyDataSetChanged()
            }
        }
        holder.name.setOnClickListener(choose)
        holder.itemView.setOnClickListener(choose)
    }

    override fun getItemCount() = items.size
}
