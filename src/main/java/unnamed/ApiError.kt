package unnamed

/** A failed request, with the message to show. */
class ApiError(val message: String?) {
    override fun toString(): String = "ApiError($message)"
}
