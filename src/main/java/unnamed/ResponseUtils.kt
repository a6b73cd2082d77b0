package unnamed

import retrofit2.Response

/** Reading the server's replies. */
object ResponseUtils {
    @JvmStatic
    fun isUnauthorized(code: Int): Boolean = code == 401

    /** The "message" of an error body, or null. */
    @JvmStatic
    fun errorMessage(response: Response<*>): String? = try {
        ApiClient.toJsonObject(com.google.gson.JsonParser.parseString(response.errorBody()?.string() ?: ""))
            ?.let { ApiClient.toStringOrNull(it["message"]) }
    } catch (e: Exception) {
        null
    }
}
