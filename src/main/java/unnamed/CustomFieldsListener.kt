package unnamed

/** A checkout step asks for its custom fields to be checked before it goes on. */
interface CustomFieldsListener {
    fun onCheckCustomFields()
}
