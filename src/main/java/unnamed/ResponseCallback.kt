package unnamed

/** Hears the outcome of a request: the result, or null when there is none. */
interface ResponseCallback<T> {
    fun onResult(result: T?)
}
