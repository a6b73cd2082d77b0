/*
 * Writes Android log lines, either under a fixed tag for errors with a throwable or under a
 * caller's tag through TaggedLogger.
 */
package unnamed

import android.util.Log

/** Tagged log lines: Logger.tag("DH").log("..."). */
object Logger {
    @JvmStatic
    fun tag(tag: String): TaggedLogger = TaggedLogger(tag)

    @JvmStatic
    fun error(error: Throwable?, message: String?) {
        Log.e("MrShop", message.orEmpty(), error)
    }

    class TaggedLogger(private val tag: String) {
        fun log(message: String?, vararg args: Any?) { Log.d(tag, format(message, args)) }
        fun debug(message: String?, vararg args: Any?) { Log.d(tag, format(message, args)) }
        fun info(message: String?, vararg args: Any?) { Log.i(tag, format(message, args)) }
        fun warn(message: String?, vararg args: Any?) { Log.w(tag, format(message, args)) }
        fun error(message: String?, vararg args: Any?) { Log.e(tag, format(message, args)) }

        /**
         * With no args the message is logged as given, so a stray % is not parsed; with args it
         * goes through String.format, so ("%d items", 3) gives "3 items"; a null message becomes
         * empty.
         */
        private fun format(message: String?, args: Array<out Any?>) =
            if (args.isEmpty()) message.orEmpty() else String.format(message.orEmpty(), *args)
    }
}
