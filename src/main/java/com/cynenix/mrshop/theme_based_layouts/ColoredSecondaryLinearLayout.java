/*
 * Fills a LinearLayout with the palette's secondary color, or with the night secondary color when
 * FeatureFlags reports night mode and the dark theme is enabled. Every constructor sets the color
 * after super, so it replaces a background from XML. The public method can be called again to
 * re-read the flags and the palette.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.ConfigHelper;
import unnamed.FeatureFlags;
import kotlin.jvm.internal.Intrinsics;

public final class ColoredSecondaryLinearLayout extends LinearLayout {
    public ColoredSecondaryLinearLayout(@Nullable Context context) {
        super(context);
        applySecondaryBackground();
    }

    public ColoredSecondaryLinearLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applySecondaryBackground();
    }

    public ColoredSecondaryLinearLayout(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySecondaryBackground();
    }

    /**
     * setBackgroundColor recolors an existing plain-color background; otherwise it replaces the
     * current drawable, so a shape or ripple set before is lost.
     */
    public final void applySecondaryBackground() {
        if (FeatureFlags.INSTANCE.isNightMode(getContext()) &&
                FeatureFlags.INSTANCE.isDarkThemeEnabled(getContext())) {
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            // For example, a night secondary of "#80000000" yields a half-transparent black fill,
            // since Color.parseColor keeps the alpha of an eight-digit value.
            setBackgroundColor(Color.parseColor(colorPalette.getNightSecondaryColor()));
        } else {
            // This branch runs when either flag is false. A missing palette or an unreadable color
            // throws here just as in the night branch.
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            setBackgroundColor(Color.parseColor(colorPalette.getSecondaryColor()));
        }
    }
}
