package unnamed

/** A checkout step with its own custom fields: hears their changes and asks for their check. */
interface CheckoutStepListener {
    fun onCustomFieldsUpdated(requestCustomFields: List<CustomFieldUpdateValue>?, customFieldsUpdated: List<CustomFieldUpdateValue>?)
    fun onCustomFieldsCheckRequested()
}
