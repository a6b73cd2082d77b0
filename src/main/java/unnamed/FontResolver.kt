package unnamed

import android.content.Context
import android.graphics.Typeface

/** The typeface of the config's font family at a weight (400 regular, 600 and up bold). */
class FontResolver @JvmOverloads constructor(private val context: Context, private val weight: Int? = null) {
    val family: String?
        get() = ConfigHelper.getAppConfig(context)?.fontFamily

    /** Null when the config names no family: the view keeps its own typeface. */
    fun createTypeface(): Typeface? {
        val family = family ?: return null
        return Typeface.create(family, if ((weight ?: 400) >= 600) Typeface.BOLD else Typeface.NORMAL)
    }
}
