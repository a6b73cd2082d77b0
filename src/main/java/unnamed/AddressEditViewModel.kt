/*
 * Backs the address form. It loads the stored address or starts a blank UserAddress, then fetches
 * the country list, caches it in the local database and picks a country. Choosing a country, at
 * startup or through pickCountry, resets the state and applies the country's field format to the
 * address. For a country with states, it then fetches and caches them before picking one.
 */
package unnamed

import android.app.AlertDialog
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.JsonArray

/**
 * The address form: the address being edited (a new one without [idAddress]), its country, which
 * gives the form's fields and labels, and its state. Countries and states come from the server.
 */
class AddressEditViewModel(private val activity: BaseActivity, idAddress: String?) {

    val address = ObservableField<Address>()
    val country = ObservableField<Country>()
    val state = ObservableField<State>()
    val personalFieldsHidden = ObservableBoolean(false)

    private val db = DbHelper.getInstance()!!

    init {
        // A null id, or an id that is not in the database, leaves stored null and starts a blank
        // address.
        val stored = idAddress?.let { db.findAddress(it) }
        address.set(stored ?: UserAddress())
        ApiRepository.INSTANCE.loadCountries(activity, object : ResponseCallback<JsonArray> {
            override fun onResult(result: JsonArray?) {
                // On a null result, the countries already cached are used as they are.
                if (result == null) {
                    selectCountry(stored?.idCountry, stored?.idState)
                    return
                }
                db.clearCountriesAsync()
                db.saveCountriesAsync(activity, result, object : ResponseCallback<Boolean> {
                    override fun onResult(result: Boolean?) {
                        // Selection waits until the save has called back, so the lookups see the
                        // new rows.
                        selectCountry(stored?.idCountry, stored?.idState)
                    }
                })
            }
        })
    }

    fun areOptionalFieldsHidden() = false

    /** The address's country, else the first one; then its states. */
    private fun selectCountry(idCountry: String?, idState: String?) {
        // Falls back to the first cached country. With none cached, no country is set at all.
        val chosen = idCountry?.let { db.findCountryById(it) } ?: db.findAllCountries()!!.firstOrNull() ?: return
        setCountry(chosen, idState)
    }

    private fun setCountry(chosen: Country, idState: String?) {
        country.set(chosen)
        state.set(null)
        (address.get() as? UserAddress)?.setFormat(chosen.fields)
        // The address is still the same object, so notifyChange is what makes its observers read
        // the new format.
        address.notifyChange()
        if (!chosen.containsStates) return
        ApiRepository.INSTANCE.loadStates(activity, chosen.id!!, object : ResponseCallback<JsonArray> {
            override fun onResult(result: JsonArray?) {
                if (result == null) return
                db.saveStatesAsync(activity, result, object : ResponseCallback<Boolean> {
                    override fun onResult(result: Boolean?) {
                        // Sets the state only if the country has not changed in the meantime. For
                        // example, if B is picked before A's states arrive, A's reply is left
                        // unused.
                        if (country.get() == chosen) state.set(idState?.let { db.findStateById(it) })
                    }
                })
            }
        })
    }

    /** Picks the country. */
    fun pickCountry() {
        val countries = db.findAllCountries()!!.toList()
        AlertDialog.Builder(activity).setTitle(R.string.state)
            .setItems(countries.map { it.name }.toTypedArray()) { _, which -> setCountry(countries[which], null) }
            .show()
    }

    /** Picks the state of the country. */
    fun pickState() {
        val states = country.get()?.id?.let { db.findStatesByCountry(it)!!.toList() } ?: return
        AlertDialog.Builder(activity).setTitle(R.string.province)
            .setItems(states.map { it.name }.toTypedArray()) { _, which -> state.set(states[which]) }
            .show()
    }
}
