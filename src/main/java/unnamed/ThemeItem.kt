package unnamed

/** A theme choice: its mode (1 light, 2 dark, 3 the system's), icon and text, and what a tap also does. */
class ThemeItem(val id: Int, val icon: Int, val text: String?, val onClick: () -> Unit)
