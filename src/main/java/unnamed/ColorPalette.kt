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
}
