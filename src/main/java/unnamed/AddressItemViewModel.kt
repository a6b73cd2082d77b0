/*
 * Formats one address for display and forwards its taps to the AddressItemListener. The title and
 * text are computed again on each read. A null address, or one that is not a UserAddress, gives
 * empty strings.
 */
package unnamed

import androidx.databinding.ObservableBoolean
import com.cynenix.mrshop.base.view.BaseActivity

/** An address row, or a checkout address section: its text, and its taps handed to the listener. */
class AddressItemViewModel(val activity: BaseActivity, val address: Address?, val isShipping: Boolean,
                           editable: Boolean, private val listener: AddressItemListener) {

    interface AddressItemListener {
        fun onAddressClick(address: Address?, selected: Boolean)
        fun onAddressLongClick(address: Address?)
    }

    /** The row is the chosen one. */
    val isEditable = ObservableBoolean(editable)

    fun setEditable(editable: Boolean) = isEditable.set(editable)

    /**
     * A non-blank alias wins, otherwise the names are used: alias " " with first name "Ann" and no
     * last name gives "Ann".
     */
    val title: String
        get() = (address as? UserAddress)?.let { a ->
            a.alias?.takeIf { it.isNotBlank() } ?: listOfNotNull(a.firstName, a.lastName).joinToString(" ")
        } ?: ""

    /**
     * The lines are the name, the street lines, "postcode city", the state and the country, and
     * blank or missing parts are dropped.
     */
    val text: String
        get() = (address as? UserAddress)?.let { a ->
            listOf(listOfNotNull(a.firstName, a.lastName).joinToString(" "), a.address1, a.address2,
                listOfNotNull(a.postcode, a.city).joinToString(" "), a.state, a.country)
                .filter { !it.isNullOrBlank() }.joinToString("\n")
        } ?: ""

    /**
     * isShipping is passed as the listener's selected argument.
     */
    fun onClick() = listener.onAddressClick(address, isShipping)

    fun onLongClick(): Boolean {
        listener.onAddressLongClick(address)
        return true
    }
}
