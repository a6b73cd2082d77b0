/*
 * Shows the vouchers in item_voucher rows with code, name and description, and reports a row tap
 * with that voucher's code. updateVouchers replaces the whole list and redraws every row. A null
 * list shows no rows.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity

/** The voucher list (item_voucher); a tap hands the voucher's code to the listener. */
class VoucherAdapter(
    private val activity: BaseActivity,
    private val listener: Listener,
    private var vouchers: List<Voucher>?
) : RecyclerView.Adapter<VoucherAdapter.ViewHolder>() {

    interface Listener {
        fun onVoucherClick(code: String?)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * A layout missing any of the three ids fails here, when the holder is created.
         */
        val code: TextView = view.findViewById<TextView>(R.id.voucher_code)!!
        val name: TextView = view.findViewById<TextView>(R.id.voucher_name)!!
        val description: TextView = view.findViewById<TextView>(R.id.voucher_description)!!
    }

    fun updateVouchers(vouchers: List<Voucher>?) {
        this.vouchers = vouchers
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_voucher, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItemCount reports 0 for a null list, so RecyclerView asks for positions only when a
        // list is present.
        val voucher = vouchers!![position]
        holder.code.text = voucher.code
        holder.name.text = voucher.name
        holder.description.text = voucher.description
        // The listener is set again on every bind, so a recycled row sends the voucher it now
        // shows; the code it sends may be null.
        holder.itemView.setOnClickListener { listener.onVoucherClick(voucher.code) }
    }

    override fun getItemCount(): Int = vouchers?.size ?: 0
}
