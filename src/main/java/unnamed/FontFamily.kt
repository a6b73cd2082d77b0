package unnamed

/** Font families that the config can name. */
enum class FontFamily(val fontName: String) {
    OPENSANSCONDENSED("OpenSansCondensed")
}
