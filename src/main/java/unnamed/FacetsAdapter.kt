/*
 * Shows each facet of a Realm result as an item_facet row, with its name and the names of its
 * chosen values joined by commas. A tap opens FiltersActivity with the facet's id as the "Facet"
 * extra. A null result gives an empty list.
 */
package unnamed

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.mrshop.filters.view.FiltersActivity
import io.realm.RealmResults

/** The product list's facets, each with its chosen values; a tap opens the facet's values. */
class FacetsAdapter(private val activity: BaseActivity, private val facets: RealmResults<Facet>?, private val showSelection: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = facets?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_facet, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The !! holds because getItemCount is 0 when facets is null, so no row is bound then.
        val facet = facets!!.get(position)
        holder.itemView.findViewById<TextView>(R.id.facet_name)!!.text = facet.name
        val chosen = holder.itemView.findViewById<TextView>(R.id.facet_selection)!!
        // No filter list gives null and no chosen value gives "", and both hide the line below. A
        // chosen value with a null name leaves a gap, as in "Red, , Blue".
        chosen.text = facet.filters?.filter { it.isSelected }?.joinToString(", ") { it.name ?: "" }
        // Visible only when the adapter was built with showSelection and the join gave some text.
        chosen.visibility = if (showSelection && !chosen.text.isNullOrEmpty()) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            activity.startActivity(Intent(activity, FiltersActivity::class.java).putExtra("Facet", facet.id))
        }
    }
}
