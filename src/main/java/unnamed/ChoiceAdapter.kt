/*
 * Base adapter for a single-choice list. Subclasses give each choice's key, text, optional icon
 * and the action taken on a choice. A row shows its check when its key equals the selected key. A
 * tap on another row moves the selection, redraws all rows and then calls onChosen.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.MrShopApplication

/** A list of choices (item_choice), the chosen one checked; a tap chooses. */
abstract class ChoiceAdapter<T>(protected val context: Context, private val choices: List<T>?, private var selected: String) :
    RecyclerView.Adapter<ChoiceAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! throws when a holder is created from a layout missing any of these ids.
         */
        val icon: ImageView = view.findViewById<ImageView>(R.id.choice_icon)!!
        val text: TextView = view.findViewById<TextView>(R.id.choice_text)!!
        val check: ImageView = view.findViewById<ImageView>(R.id.choice_check)!!
    }

    /**
     * The selection is tracked by key, not position, so choices sharing a key are all checked.
     */
    abstract fun keyOf(choice: T): String

    abstract fun textOf(choice: T): String?

    open fun iconOf(choice: T): Int = 0

    abstract fun onChosen(choice: T)

    /** The app starts again from the splash screen, so that the setup and the screens use the choice. */
    protected fun restart() = (context.applicationContext as MrShopApplication).restartApp()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_choice, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val choice = choices!![position]
        holder.text.text = textOf(choice)
        val icon = iconOf(choice)
        // An icon of 0 means none; GONE hides the image and removes its space.
        holder.icon.visibility = if (icon == 0) View.GONE else View.VISIBLE
        if (icon != 0) holder.icon.setImageResource(icon)
        // INVISIBLE keeps the check's space, so texts line up whether checked or not.
        holder.check.visibility = if (keyOf(choice) == selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            // A tap on the already chosen row does nothing, so onChosen never fires twice for the
            // same key.
            if (keyOf(choice) != selected) {
                // The key is updated before the redraw so the new check shows, and onChosen runs
                // last.
                selected = keyOf(choice)
                notifyDataSetChanged()
                onChosen(choice)
            }
        }
    }

    /**
     * A null list counts as zero rows, so the !! in onBindViewHolder is never reached for it.
     */
    override fun getItemCount(): Int = choices?.size ?: 0
}
