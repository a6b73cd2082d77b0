package unnamed

import android.content.Context

/** The shop's languages; choosing one stores its code, which later calls send, and restarts the app. */
class LanguageListAdapter(context: Context, languages: List<Language>?, selected: String) :
    ChoiceAdapter<Language>(context, languages, selected) {
    override fun keyOf(choice: Language): String = choice.isoCode ?: ""

    override fun textOf(choice: Language): String? = choice.name

    override fun onChosen(choice: Language) {
        LanguagePreference.setValue(context, choice.isoCode)
        restart()
    }
}
