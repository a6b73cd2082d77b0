package unnamed

import android.content.Context

/** The shop's currency codes; choosing one stores it, which later calls send, and restarts the app. */
class CurrencyListAdapter(context: Context, currencies: List<String>?, selected: String) :
    ChoiceAdapter<String>(context, currencies, selected) {
    override fun keyOf(choice: String): String = choice

    override fun textOf(choice: String): String? = choice

    override fun onChosen(choice: String) {
        CurrencyPreferences.setSelectedCurrencyCode(context, choice)
        restart()
    }
}
