/*
 * Sets the circle background color of a de.hdodenhof CircleImageView at construction. It uses the
 * palette's secondary color, or its night variant when both night mode and the dark-theme flag are
 * on. The method is public, so it can be called again; each call re-reads both flags and the
 * palette.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.ConfigHelper;
import unnamed.FeatureFlags;
import kotlin.jvm.internal.Intrinsics;

public final class ColoredSecondaryCircularImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public ColoredSecondaryCircularImageView(@Nullable Context context) {
        super(context);
        applySecondaryCircleColor();
    }

    public ColoredSecondaryCircularImageView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applySecondaryCircleColor();
    }

    public ColoredSecondaryCircularImageView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySecondaryCircleColor();
    }

    /**
     * The circle background fills the round area behind the image and shows through its
     * transparent parts. It does not tint the image itself or the border.
     */
    public final void applySecondaryCircleColor() {
        if (FeatureFlags.INSTANCE.isNightMode(getContext()) &&
                FeatureFlags.INSTANCE.isDarkThemeEnabled(getContext())) {
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            // If ConfigHelper returns no palette, checkNotNull throws NullPointerException. A
            // string Color.parseColor cannot read throws IllegalArgumentException. Both exceptions
            // escape the constructor.
            setCircleBackgroundColor(Color.parseColor(colorPalette.getNightSecondaryColor()));
        } else {
            // This branch runs when either flag is false, for example night mode with the dark
            // theme disabled.
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            setCircleBackgroundColor(Color.parseColor(colorPalette.getSecondaryColor()));
        }
    }
}
