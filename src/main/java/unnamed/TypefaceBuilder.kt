package unnamed

import android.content.Context
import android.graphics.Typeface

/** A named font family at a weight (600 and up bold). */
class TypefaceBuilder(private val context: Context, private val family: String, private val weight: Int) {
    fun build(): Typeface = Typeface.create(family, if (weight >= 600) Typeface.BOLD else Typeface.NORMAL)
}
