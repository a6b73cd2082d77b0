/*
 * Shows a list of addresses in a RecyclerView, and binds each row to an AddressItemViewModel that
 * reports clicks back to this adapter. When a selected address id is set, every row switches into
 * pick mode. A click or long click updates that id and passes the address to the hosting activity,
 * which must implement AddressActions.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity

class AddressAdapter @JvmOverloads constructor(private val context: BaseActivity,
                     private var selectedAddressId: String? = null) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>(),
        AddressItemViewModel.AddressItemListener {

    /**
     * Rows in display order; they are only appended one at a time or cleared all at once.
     */
    private val items = ArrayList<Address>()

    fun addItem(item: Address) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /** Marks the address's row as the chosen one. */
    fun setSelected(address: Address?) {
        selectedAddressId = address?.addressId
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: AddressViewHolder, i: Int) {
        val address = items[i]
        // The third argument is true only at position 0, so only the first row gets that flag.
        viewHolder.binding!!.setViewModel(AddressItemViewModel(context,
                address, i == 0, false, this))
        viewHolder.binding!!.executePendingBindings()

        // Any non-null selection hides the delete icon and shows the check icon on every row, even
        // if no row matches the id; only the row whose id matches is made editable.
        if (selectedAddressId != null) {
            viewHolder.binding!!.ivDelete.visibility = View.GONE
            viewHolder.binding!!.ivCheck.visibility = View.VISIBLE

            if (address.addressId == selectedAddressId) {
                viewHolder.binding!!.viewModel?.setEditable(true)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AddressViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_address, viewGroup, false)
        return AddressViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Stores the new selection and rebinds every row before telling the activity, and expects a
     * non-null address.
     */
    override fun onAddressClick(address: Address?, selected: Boolean) {
        selectedAddressId = address?.addressId
        notifyDataSetChanged()

        (context as AddressActions).onAddressClick(address!!)
    }

    override fun onAddressLongClick(address: Address?) {
        (context as AddressActions).onAddressOptions(address)
    }

    inner class AddressViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        val binding: ItemAddressBinding? = DataBindingUtil.bind(view!!)
    }
}
