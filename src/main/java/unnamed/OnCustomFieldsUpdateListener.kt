package unnamed

/** Hears every change of a custom-field form's values. */
interface OnCustomFieldsUpdateListener {
    fun onCustomFieldsUpdated(updateValues: List<CustomFieldUpdateValue>?)
}
