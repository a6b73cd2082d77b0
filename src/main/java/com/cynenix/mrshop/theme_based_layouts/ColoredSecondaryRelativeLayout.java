/*
 * Gives a RelativeLayout a solid background from the palette's secondary color. It uses the night
 * variant when FeatureFlags reports both night mode and an enabled dark theme. Every constructor
 * applies it after super, overriding any XML background. Nothing in this class re-runs it on a
 * configuration change; calling the public method again re-reads the flags and the palette.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.ConfigHelper;
import unnamed.FeatureFlags;
import kotlin.jvm.internal.Intrinsics;

public final class ColoredSecondaryRelativeLayout extends RelativeLayout {
    public ColoredSecondaryRelativeLayout(@Nullable Context context) {
        super(context);
        applySecondaryRelativeBackground();
    }

    public ColoredSecondaryRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySecondaryRelativeBackground();
    }

    public ColoredSecondaryRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applySecondaryRelativeBackground();
    }

    public final void applySecondaryRelativeBackground() {
        // Both flags must be true for night colors. Night mode alone, with the dark theme off,
        // gives the day secondary color.
        if (FeatureFlags.INSTANCE.isNightMode(getContext()) &&
                FeatureFlags.INSTANCE.isDarkThemeEnabled(getContext())) {
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            // For example, "#303030" parses to the opaque color 0xFF303030 and becomes the fill.
            // If no palette is returned, checkNotNull throws NullPointerException before the
            // parse.
            setBackgroundColor(Color.parseColor(colorPalette.getNightSecondaryColor()));
        } else {
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            // setBackgroundColor replaces a non-color background drawable with a plain color, so a
            // shape or ripple from the layout does not survive.
            setBackgroundColor(Color.parseColor(colorPalette.getSecondaryColor()));
        }
    }
}
