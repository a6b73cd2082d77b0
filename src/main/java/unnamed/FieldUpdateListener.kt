package unnamed

import android.util.Pair

/** A custom-field row reports its new value: (field id, value). */
interface FieldUpdateListener {
    fun onFieldValueChanged(updatedValue: Pair<String, Any>)
}
