package unnamed

/** The config's scratch-to-win game. */
class ScratchToWinConfig {
    var isEnabled: Boolean = false
    /** The prize under the cover, and the cover that is scratched off. */
    var prizeImage: String? = null
    var scratchImage: String? = null
}
