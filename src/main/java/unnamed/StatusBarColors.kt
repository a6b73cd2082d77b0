package unnamed

import android.app.Activity
import android.graphics.Color

/** The status bar takes the palette's primary colour. */
object StatusBarColors {
    @JvmStatic
    fun forActivity(activity: Activity): Int =
        ConfigHelper.getColorPalette(activity)?.primaryColor?.let { Color.parseColor(it) } ?: Color.BLACK
}
