/*
 * Writes events at info level under the "Analytics" tag, and other messages at debug level under
 * the caller's tag.
 */
package unnamed

/** Named events for the log. */
object AnalyticsLogger {
    @JvmStatic
    fun logEvent(name: String, detail: String?) = Logger.tag("Analytics").info("$name: $detail")

    @JvmStatic
    fun log(tag: String, message: String?) = Logger.tag(tag).debug(message)
}
