/*
 * Adapts ThemeItem values to ChoiceAdapter, keying each by its id as text, so the selected mode
 * passed in as an Int matches as a string. A tap runs the item's own action before the listener
 * gets its id.
 */
package unnamed

import android.content.Context

/** The theme choices; a tap hands the chosen mode to the listener. */
class ThemeAdapter(context: Context, items: List<ThemeItem>, selected: Int, private val listener: Listener) :
    ChoiceAdapter<ThemeItem>(context, items, selected.toString()) {

    interface Listener {
        fun onThemeSelected(type: Int)
    }

    override fun keyOf(choice: ThemeItem): String = choice.id.toString()

    override fun textOf(choice: ThemeItem): String? = choice.text

    override fun iconOf(choice: ThemeItem): Int = choice.icon

    override fun onChosen(choice: ThemeItem) {
        choice.onClick()
        listener.onThemeSelected(choice.id)
    }
}
