package unnamed

/** Keys that give a custom field a special meaning. */
object FieldKeys {
    enum class Key(val key: String) {
        /** The country list comes from the server's countries. */
        COUNTRY_NAME("country_name")
    }
}
