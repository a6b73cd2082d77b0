/*
 * Runs one round of the scratch-to-win game with the server. On creation it asks the server to
 * start a game. An answer with seconds enables scratching and passes the time to the callback,
 * while any other answer ends the round as refused. The playing flag gates the rest: onTimeUp ends
 * the round as lost, onScratchCompleted ends it and asks the server for the prize, and end turns
 * scratching off. The layout observes message, scratchEnabled and prizeWon.
 */
package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.JsonObject

/**
 * The scratch-to-win game: the server starts it, once per customer, with the seconds allowed;
 * scratching past the mark in time wins the server's prize, else the game is lost.
 */
class ScratchToWinViewModel(private val context: BaseActivity, private val callback: Callback) {
    interface Callback {
        /** The clock's milliseconds left. */
        fun onTimerTick(millis: Long)

        fun onError()
    }

    val message = ObservableField<String>(context.getString(R.string.scratch_to_win_loading))
    val scratchEnabled = ObservableBoolean(false)
    val prizeWon = ObservableBoolean(false)
    /**
     * Null when the app config has no game set, and then both image URLs are null.
     */
    private val config = ConfigHelper.getAppConfig(context)?.scratchToWinConfig
    private var playing = false

    init {
        ShopApi.initScratchToWin(context, object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                // A missing answer and an answer without seconds both end the round with the
                // refused text.
                val seconds = result?.get("seconds")?.asLong
                if (seconds == null) {
                    end(context.getString(R.string.scratch_to_win_refused))
                    callback.onError()
                    return
                }
                playing = true
                scratchEnabled.set(true)
                message.set(context.getString(R.string.scratch_to_win_hint))
                // The server gives seconds and the callback takes milliseconds, so 30 becomes
                // 30000.
                callback.onTimerTick(seconds * 1000)
            }
        })
    }

    fun prizeImageUrl(): String? = config?.prizeImage

    fun scratchImageUrl(): String? = config?.scratchImage

    /** Scratching stays on while a game runs. */
    fun setScratchEnabled(enabled: Boolean) = scratchEnabled.set(enabled || playing)

    fun onTimeUp() {
        // Only a running round can be lost, so a time-up after completion or refusal changes
        // nothing.
        if (playing) end(context.getString(R.string.scratch_to_win_lost))
    }

    /** Scratched past the mark: the server hands over the prize. */
    fun onScratchCompleted() {
        if (!playing) return
        // Ending first stops play and disables scratching, so a second completion or a late
        // time-up is ignored while the prize request runs.
        end(context.getString(R.string.scratch_to_win_loading))
        ShopApi.markScratchToWinCompleted(context, object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                // Without a prize object the round stays ended with the refused text and prizeWon
                // stays false.
                val prize = result?.getAsJsonObject("prize")
                if (prize == null) {
                    message.set(context.getString(R.string.scratch_to_win_refused))
                    callback.onError()
                    return
                }
                prizeWon.set(true)
                message.set(context.getString(R.string.scratch_to_win_won,
                    ApiClient.toStringOrNull(prize["name"]), ApiClient.toStringOrNull(prize["code"])))
            }
        })
    }

    /**
     * Shared by every way a round stops: play ends, scratching is off, and the given message
     * shows.
     */
    private fun end(text: String) {
        playing = false
        scratchEnabled.set(false)
        message.set(text)
    }
}
