package unnamed

import android.util.Pair
import androidx.databinding.ObservableField

/** A custom-field row: its field, and where it reports what the user enters. */
open class CustomFieldViewModel(val customField: CustomField?) {
    var fieldUpdateListener: FieldUpdateListener? = null
    /** The adapter's last changed value, shared by all rows. */
    var updatedValue: ObservableField<Pair<String, Any>>? = null

    val label: String?
        get() = customField?.label

    /** Hands the row's new value on to the adapter. */
    fun onValueChanged(value: Any?) {
        val id = customField?.id ?: return
        fieldUpdateListener?.onFieldValueChanged(Pair(id, value))
    }
}

/** A text or date row. */
class InputViewModel(customField: CustomField?) : CustomFieldViewModel(customField)

/** A yes/no row. */
class SwitchViewModel(customField: CustomField?) : CustomFieldViewModel(customField)

/** A text-only row that shows the field's message. */
class MessageViewModel(customField: CustomField?) : CustomFieldViewModel(customField)

/** A rating row. */
class RatingViewModel(customField: CustomField?) : CustomFieldViewModel(customField)

/** A multiple-choice row: the values of the ticked options, comma separated. */
class CheckboxViewModel(customField: CustomField?) : CustomFieldViewModel(customField) {
    private val selected = LinkedHashSet<String>()

    fun updateSelection(selection: Pair<String, Boolean>) {
        if (selection.second) selected.add(selection.first) else selected.remove(selection.first)
        onValueChanged(selected.joinToString(","))
    }
}

/** A select or radio row; the country field's options are the server's countries. */
class SelectViewModel(customField: CustomField?) : CustomFieldViewModel(customField) {
    fun loadOptions(context: android.content.Context, callback: ResponseCallback<List<FieldOption>>) {
        ApiRepository.INSTANCE.loadCountries(context, object : ResponseCallback<com.google.gson.JsonArray> {
            override fun onResult(result: com.google.gson.JsonArray?) {
                callback.onResult(result?.map { country ->
                    val json = country.asJsonObject
                    FieldOption(json.get("name")?.asString, json.get("id")?.asString)
                })
            }
        })
    }
}
