package unnamed

import com.cynenix.mrshop.model.SortOrder
import com.google.gson.JsonArray

/**
 * The sort orders of a product list and the chosen one. A key chosen before the list's orders
 * arrive is kept, and sent with the first request.
 */
class SortManager {
    val sortOrders: MutableList<SortOrder> = ArrayList()
    private var selectedKey: String? = null

    /** The server's orders, {key, label, selected}; its selected one counts until the user picks. */
    fun setSortOrders(array: JsonArray?) {
        sortOrders.clear()
        array?.forEach { element ->
            val order = element.asJsonObject
            sortOrders.add(SortOrder(order["key"].asString, order["label"].asString,
                order["selected"]?.takeUnless { it.isJsonNull }?.asBoolean == true))
        }
        if (selectedKey == null) selectedKey = sortOrders.firstOrNull { it.isSelected }?.key
        sortOrders.forEach { it.isSelected = it.key == selectedKey }
    }

    fun getSelectedSortOrder(): SortOrder? =
        sortOrders.firstOrNull { it.key == selectedKey } ?: selectedKey?.let { SortOrder(it, it, true) }

    fun select(order: SortOrder) = selectByKey(order.key)

    fun selectByKey(key: String) {
        selectedKey = key
        sortOrders.forEach { it.isSelected = it.key == key }
    }
}
