/*
 * Builds flat-colour drawables for the themed layouts; the category background is the
 * sfondo_categorie colour resource, resolved through ContextCompat for the given context.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.cynenix.gmsoftair.R

/** Backgrounds of the themed layouts. */
object BackgroundProvider {
    @JvmStatic
    fun colorDrawable(color: Int): Drawable = ColorDrawable(color)

    @JvmStatic
    fun categoryBackground(context: Context): Drawable =
        colorDrawable(ContextCompat.getColor(context, R.color.sfondo_categorie))
}
