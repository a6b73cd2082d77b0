package unnamed

/** A choice of a select, radio or checkbox custom field. */
class FieldOption(var label: String? = null, var value: String? = null)
