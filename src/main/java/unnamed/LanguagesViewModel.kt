package unnamed

import android.content.Context

/** The language screen's model; the list itself is LanguageListAdapter's. */
class LanguagesViewModel(private val context: Context, private val callback: Callback) {
    interface Callback
}
