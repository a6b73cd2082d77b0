package unnamed

/** Hears either a result or an error. */
interface ResultCallback<T> {
    fun onResult(result: T)
    fun onError(error: ApiError)
}
