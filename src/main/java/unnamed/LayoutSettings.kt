package unnamed

object LayoutSettings {
    /** How a home products section lays out: NEW_LAYOUT is a grid, any other a row. */
    enum class ProductLayout {
        DEFAULT, NEW_LAYOUT;

        companion object {
            fun fromValue(value: String?): ProductLayout = entries.firstOrNull { it.name == value } ?: DEFAULT
        }
    }
}
