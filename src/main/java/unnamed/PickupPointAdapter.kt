/*
 * Shows Carrier entries as rows of item_pickup_point with each entry's name, description and
 * distance. It passes the tapped entry, which may be null, to the CarrierSelectListener. The list
 * is shown in the order given, with no sorting or copying here.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import java.util.Locale

/** The pickup points near the customer, nearest first; a tap chooses one. */
class PickupPointAdapter(private val listener: CarrierSelectListener, private val points: List<Carrier?>) :
    RecyclerView.Adapter<PickupPointAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a layout without these ids fail when the holder is created rather than at
         * bind time.
         */
        val name: TextView = view.findViewById<TextView>(R.id.pickup_point_name)!!
        val address: TextView = view.findViewById<TextView>(R.id.pickup_point_address)!!
        val distance: TextView = view.findViewById<TextView>(R.id.pickup_point_distance)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pickup_point, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val point = points[position]
        holder.name.text = point?.name
        holder.address.text = point?.description
        // The distance is shown to one decimal in the device locale, so 2.36 becomes "2.4 km", or
        // "2,4 km" where a comma is the decimal mark. A null entry or distance leaves the text
        // empty.
        holder.distance.text = point?.distance?.let { String.format(Locale.getDefault(), "%.1f km", it) } ?: ""
        // A null entry still gets a listener and hands null to onCarrierSelected.
        holder.itemView.setOnClickListener { listener.onCarrierSelected(point) }
    }

    override fun getItemCount() = points.size
}
