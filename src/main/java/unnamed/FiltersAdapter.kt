package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.filters.view.FiltersActivity
import com.hwangjr.rxbus.RxBus
import io.realm.RealmList
import io.realm.RealmResults

/**
 * One facet's values with their product counts. Ticking one marks it chosen (alone, unless the facet
 * takes several) and posts the filters of every facet, encoded as "Facet-Value-Value/Facet-Value",
 * as PRODUCTS_FILTER_UPDATED; a value that no product has is refused.
 */
class FiltersAdapter(
    private val activity: FiltersActivity, private var filters: RealmList<FacetFilter>?, private val isMultiFilter: Boolean,
    private var values: RealmResults<FacetFilter>?, private val showCount: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = values?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val value = values!!.get(position)
        val box = holder.itemView as CheckBox
        box.setOnCheckedChangeListener(null)
        box.text = if (showCount) "${value.name} (${value.count})" else value.name
        box.isChecked = value.isSelected
        box.setOnCheckedChangeListener { _, checked -> choose(value, checked) }
    }

    private fun choose(value: FacetFilter, checked: Boolean) {
        if (checked && value.count == 0) {
            activity.showSelectionError()
        } else {
            if (checked && !isMultiFilter) filters?.forEach { it.isSelected = false }
            value.isSelected = checked
            RxBus.get().post("PRODUCTS_FILTER_UPDATED", encode())
        }
        notifyDataSetChanged()
    }

    private fun encode(): String = DbHelper.getInstance()!!.findAllFacets().mapNotNull { facet ->
        val chosen = facet.filters?.filter { it.isSelected }.orEmpty()
        if (chosen.isEmpty()) null else (listOf(facet.id) + chosen.map { it.name }).joinToString("-")
    }.joinToString("/")

    /** The screen is closing: the stored values are no longer shown. */
    fun release() {
        filters = null
        values = null
    }
}
