/*
 * Lists the shipping carriers as radio rows, each with a name, delivery delay and formatted price,
 * and one of them checked. The starting choice is the carrier whose code equals the given name.
 * Tapping a row or its radio button makes that carrier the choice, reports it to ShippingActivity
 * and redraws every row so only one stays checked.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.carrello.ShippingActivity

/** The carriers of the shipping step, one of them chosen; the choice goes to the activity. */
class ShippingAdapter(private val items: List<Carrier?>, private val activity: ShippingActivity, selectedCarrierName: String?) :
    RecyclerView.Adapter<ShippingAdapter.ViewHolder>() {
    /**
     * With no match or a null name nothing is chosen; carriers without a code never match.
     */
    private var selected: Carrier? = items.firstOrNull { it?.code != null && it.code == selectedCarrierName }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: RadioButton = view.findViewById<RadioButton>(R.id.carrier_name)!!
        val details: TextView = view.findViewById<TextView>(R.id.carrier_details)!!
        val price: TextView = view.findViewById<TextView>(R.id.carrier_price)!!
    }

    fun selectCarrier(carrier: Carrier?) {
        selected = carrier
        activity.setSelectedCarrier(carrier)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_shipping_method, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val carrier = items[position]
        holder.name.text = carrier?.name
        // A null entry is never checked, even when nothing is chosen.
        holder.name.isChecked = carrier != null && carrier == selected
        holder.details.text = carrier?.delay
        // A null carrier or price shows the formatted price of 0.0.
        holder.price.text = CartItemViewModel.formatPrice(activity, carrier?.price ?: 0.0)
        // The radio button and the whole row share one listener, so a tap anywhere chooses the
        // carrier, and the redraw then sets every button's check state.
        val choose = View.OnClickListener { selectCarrier(carrier) }
        holder.name.setOnClickListener(choose)
        holder.itemView.setOnClickListener(choose)
    }

    override fun getItemCount() = items.size
}
