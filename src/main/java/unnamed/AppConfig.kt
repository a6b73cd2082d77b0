package unnamed

/** The app config that the server's setup call returns; ConfigHelper stores it as JSON. */
class AppConfig {
    var palette: ColorPalette? = null
    var fontFamily: String? = null
    /** The shop offers the dark theme. */
    var darkThemeEnabled: Boolean = false
}
