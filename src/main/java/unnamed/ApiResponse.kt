package unnamed

/** A request's data, or the message that tells why there is none. */
class ApiResponse<T>(val data: T?, val message: String?)
