package unnamed

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** Reads the parts of a server reply; a missing key or JSON null gives null. */
class JsonHelper {
    companion object {
        fun parseArray(element: JsonElement?): JsonArray? =
            if (element != null && element.isJsonArray) element.asJsonArray else null

        fun parseObject(element: JsonElement?): JsonObject? = ApiClient.toJsonObject(element)
    }
}
