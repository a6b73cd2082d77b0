/*
 * A plain View whose background is filled, once at construction, with a colour from the configured
 * palette chosen by the dark theme and night mode flags.
 */
package com.cynenix.mrshop.theme_based_layouts

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import unnamed.ConfigHelper
import unnamed.FeatureFlags

class ColoredSecondaryView : View {

    constructor(context: Context?) : super(context) {
        applyThemeColor()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        applyThemeColor()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyThemeColor()
    }

    fun applyThemeColor() {
        // This cast fails if the view's background is null or is not a GradientDrawable, so the
        // layout must give it a shape background.
        val shape = background as GradientDrawable
        // The palette's darkColor is used only when both checks are true; every other case uses
        // lightColor. The !! throws on a null palette, and parseColor throws on a malformed colour
        // string.
        if (FeatureFlags.isDarkThemeEnabled(context)) {
            if (FeatureFlags.isNightMode(context)) {
                val colorPalette = ConfigHelper.getColorPalette(context)!!
                shape.setColor(Color.parseColor(colorPalette.darkColor))
            } else {
                val colorPalette = ConfigHelper.getColorPalette(context)!!
                shape.setColor(Color.parseColor(colorPalette.lightColor))
            }
        } else {
            val colorPalette = ConfigHelper.getColorPalette(context)!!
            shape.setColor(Color.parseColor(colorPalette.lightColor))
        }
    }
}
