package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The custom fields that the checkout shows at one of its steps (the area). */
class CustomFieldGroup {
    enum class Area { NONE, BILLING, DELIVERY, SHIPPING, PAYMENT, SUMMARY }

    @com.google.gson.annotations.SerializedName("area")
    private var areaName: String? = null
    var fields: List<CustomField>? = null

    val area: Area
        get() = Area.entries.firstOrNull { it.name.equals(areaName, true) } ?: Area.NONE

    override fun toString(): String = "CustomFieldGroup{area=$area, fields=${fields?.size ?: 0}}"

    companion object {
        @JvmStatic
        fun findByArea(groups: List<CustomFieldGroup>?, area: Area): CustomFieldGroup? = groups?.firstOrNull { it.area == area }

        @JvmStatic
        fun toJson(groups: List<CustomFieldGroup>?): String = Gson().toJson(groups)

        @JvmStatic
        fun fromJson(json: String?): List<CustomFieldGroup> =
            if (json.isNullOrEmpty()) ArrayList()
            else Gson().fromJson(json, object : TypeToken<List<CustomFieldGroup>>() {}.type) ?: ArrayList()
    }
}
