package unnamed

import androidx.databinding.ObservableBoolean
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The address step: the session's addresses, loaded from the server into the database once when
 * the step opens (the database may hold an earlier session's), the shipping and billing ones chosen
 * (the first address until the customer picks), and both given to the cart before the payment step.
 */
class OrderAddressesViewModel(private val activity: BaseActivity, private val listener: OrderAddressesListener,
                              private val itemListener: AddressItemViewModel.AddressItemListener) {
    interface OrderAddressesListener {
        fun onDataReady(isRefresh: Boolean)
    }

    val loading = ObservableBoolean(false)
    var shippingAddress: Address? = null
        private set
    var billingAddress: Address? = null
        private set
    private var loaded = false

    fun setLoading(loading: Boolean) = this.loading.set(loading)

    /** The first resume loads the session's addresses; later ones show what the address book left. */
    fun resume() = if (loaded) ready(false) else { setLoading(true); loadAddresses() }

    private fun ready(refresh: Boolean) {
        val addresses = DbHelper.getInstance()!!.findAllAddresses()
        if (shippingAddress == null || addresses.none { it.id == shippingAddress?.id }) shippingAddress = addresses.firstOrNull()
        if (billingAddress == null || addresses.none { it.id == billingAddress?.id }) billingAddress = shippingAddress
        if (addresses.isEmpty() && loaded) {
            setLoading(false)
            activity.showMessage(activity.getString(R.string.checkout_no_address))
            return
        }
        listener.onDataReady(refresh)
    }

    /** The addresses from the server into the database; asked once. */
    fun loadAddresses() {
        if (loaded) return
        loaded = true
        ShopApi.getAddresses(activity, object : ResponseCallback<JsonArray> {
            override fun onResult(result: JsonArray?) {
                val db = DbHelper.getInstance()!!
                db.clearAddressesAsync()
                db.saveAddressesAsync(activity, result ?: JsonArray(), object : ResponseCallback<Boolean> {
                    override fun onResult(result: Boolean?) = ready(true)
                })
            }
        })
    }

    fun refreshAll() = setLoading(false)

    /** Nothing of this step to go back to: the screen closes. */
    fun handleBack(): Boolean = false

    /** The address that the address book chose for shipping or billing. */
    fun setSelected(shipping: Boolean, billing: Boolean, id: String?) {
        val address = id?.let { DbHelper.getInstance()!!.findAddress(it) } ?: return
        if (shipping) shippingAddress = address
        if (billing) billingAddress = address
        ready(true)
    }

    /** A tap on the shipping or billing section, with or without an address yet: the address book picks one. */
    fun onAddressClick(shipping: Boolean) = itemListener.onAddressClick(if (shipping) shippingAddress else billingAddress, shipping)

    /** The continue button: an address is needed, then the step's custom fields are checked. */
    fun onContinueClick() {
        if (shippingAddress == null) activity.showMessage(activity.getString(R.string.checkout_no_address))
        else (activity as? CustomFieldsListener)?.onCheckCustomFields()
    }

    /** Gives the cart both addresses and opens the payment step. */
    fun submit(checkoutStepsJson: String?) {
        setLoading(true)
        CheckoutApi.chooseAddresses(activity, shippingAddress?.id, billingAddress?.id,
            object : ResponseCallback<ApiResponse<JsonObject>> {
                override fun onResult(result: ApiResponse<JsonObject>?) {
                    setLoading(false)
                    if (result?.data == null) activity.showMessage(result?.message)
                    else activity.navigator?.openPaymentMethods(checkoutStepsJson)
                }
            })
    }
}
