/*
 * Sets a text view's color once, at construction, from the palette's secondary color. It uses the
 * night variant when FeatureFlags.isNightMode is true. Only isNightMode is checked here;
 * isDarkThemeEnabled plays no part. The view builds on CustomFontTextView, so whatever that class
 * sets up runs before the color is applied.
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

public final class ColoredAccentTextView extends CustomFontTextView {
    public ColoredAccentTextView(@Nullable Context context) {
        super(context);
        Intrinsics.checkNotNull(context);
        applyAccentTextColor();
    }

    public ColoredAccentTextView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNull(context);
        applyAccentTextColor();
    }

    public ColoredAccentTextView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNull(context);
        applyAccentTextColor();
    }

    /**
     * Each branch fetches the palette fresh. checkNotNull throws a NullPointerException if
     * ConfigHelper returns no palette, and Color.parseColor throws IllegalArgumentException for a
     * string it cannot read, so either failure escapes the constructor. For example, "#1E88E5"
     * becomes the opaque color 0xFF1E88E5.
     */
    private final void applyAccentTextColor() {
        if (FeatureFlags.INSTANCE.isNightMode(getContext())) {
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            setTextColor(Color.parseColor(colorPalette.getNightSecondaryColor()));
        } else {
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            setTextColor(Color.parseColor(colorPalette.getSecondaryColor()));
        }
    }
}
