package unnamed

/** The shop's colours, as colour strings for Color.parseColor; part of the stored app config. */
class ColorPalette {
    var primaryColor: String? = null
    var secondaryColor: String? = null
    var nightSecondaryColor: String? = null
    var textOnPrimaryColor: String? = null
    var textOnSecondaryColor: String? = null
    var nightTextOnSecondaryColor: String? = null
    var secondaryTextColor: String? = null
    var secondaryTextColorDark: String? = null
    var titleColor: String? = null
    var darkColor: String? = null
    var lightColor: String? = null
    var iconColor: String? = null
    var drawerArrowColor: String? = null
    var selectedColorLight: String? = null
    var selectedColorDark: String? = null
    var isRounded: Boolean? = null
    /** "SQUARE" or "RECTANGLE". */
    var imageShape: String? = null
    /** Whether the config's page background replaces the bound one in light mode. */
    var backgroundEnabled: Boolean? = null

    /** The accent for the night theme, and for the day theme. */
    fun darkModeColor(): String? = nightSecondaryColor
    fun lightModeColor(): String? = secondaryColor
    fun darkModeOnPrimaryColor(): String? = textOnPrimaryColor
    fun lightModeOnPrimaryColor(): String? = textOnPrimaryColor
    fun scrimColor(): String? = primaryColor
    fun isBackgroundEnabled(): Boolean? = backgroundEnabled

    /** The notification tint: the primary colour. */
    fun getHexColor(): String? = primaryColor
}
