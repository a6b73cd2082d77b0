package unnamed

/** The config's scratch-to-win game. */
class ScratchToWinConfig {
    var isEnabled: Boolean = false
}
