package unnamed

/** The host of an AddressAdapter: a tap on an address, and a long-press or delete tap. */
interface AddressActions {
    fun onAddressClick(address: Address)
    fun onAddressOptions(address: Address?)
}
