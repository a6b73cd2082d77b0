/*
 * A single callback, onTimeOut, for code that reports a time-out.
 */
package unnamed

interface TimeOutListener {
    fun onTimeOut()
}
