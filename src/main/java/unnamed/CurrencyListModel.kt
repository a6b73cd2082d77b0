package unnamed

import android.content.Context

/** The currency screen's model; the list itself is CurrencyListAdapter's. */
class CurrencyListModel(private val context: Context)
