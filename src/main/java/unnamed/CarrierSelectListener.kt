package unnamed

/** A carrier or pickup point row was chosen. */
interface CarrierSelectListener {
    fun onCarrierSelected(carrier: Carrier?)
}
