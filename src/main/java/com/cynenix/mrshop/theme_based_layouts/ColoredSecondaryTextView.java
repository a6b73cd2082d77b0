/*
 * Colors a custom-font text view with the palette's secondary text color. Each constructor lets
 * the parent set up the font first. It then calls applyThemeTextColor, which picks the dark or
 * light secondary color for the text and calls tintCompoundDrawables. That method tints each
 * non-null compound drawable with the light secondary color.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.FeatureFlags;
import unnamed.ConfigHelper;

/**
 * Text view whose text color and compound drawables follow the secondary text color of the palette.
 */
public final class ColoredSecondaryTextView extends CustomFontTextView {
    public ColoredSecondaryTextView(@Nullable Context context) {
        super(Objects.requireNonNull(context));
        applyThemeTextColor();
    }

    public ColoredSecondaryTextView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(Objects.requireNonNull(context), attributeSet);
        applyThemeTextColor();
    }

    public ColoredSecondaryTextView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(Objects.requireNonNull(context), attributeSet, defStyleAttr);
        applyThemeTextColor();
    }

    private final void applyThemeTextColor() {
        boolean useThemeColors;

        // isNightMode is consulted only when dark theme is enabled, so both checks must be true to
        // choose the dark color.
        if (FeatureFlags.INSTANCE.isDarkThemeEnabled(getContext())) {
            useThemeColors = FeatureFlags.INSTANCE.isNightMode(getContext());
        } else {
            useThemeColors = false;
        }
        if (useThemeColors) {
            Context context = getContext();
            ColorPalette palette = ConfigHelper.getColorPalette(context);
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on a string it cannot parse.
            setTextColor(Color.parseColor((palette != null) ? palette.getSecondaryTextColorDark() : null));
            tintCompoundDrawables();
        } else {
            Context context = getContext();
            ColorPalette palette = ConfigHelper.getColorPalette(context);
            setTextColor(Color.parseColor((palette != null) ? palette.getSecondaryTextColor() : null));
            tintCompoundDrawables();
        }
    }


    /**
     * Public, so the tint can be reapplied after the drawables change. Both the relative (start,
     * top, end, bottom) and the absolute (left, top, right, bottom) arrays are walked, so
     * drawables set either way are covered, and empty slots are null and skipped.
     */
    public final void tintCompoundDrawables() {
        for (Drawable drawable : getCompoundDrawablesRelative()) {
            if (drawable != null) {
                ColorPalette palette = ConfigHelper.getColorPalette(getContext());
                // A missing palette throws NullPointerException here, but only when at least one
                // drawable is present.
                Objects.requireNonNull(palette);
                // SRC_ATOP paints the color only over the drawable's opaque pixels, so the icon
                // keeps its shape and transparency.
                drawable.setColorFilter(
                        Color.parseColor(palette.getSecondaryTextColor()),
                        PorterDuff.Mode.SRC_ATOP
                );
            }
        }
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                ColorPalette palette2 = ConfigHelper.getColorPalette(getContext());
                Objects.requireNonNull(palette2);
                drawable.setColorFilter(
                        Color.parseColor(palette2.getSecondaryTextColor()),
                        PorterDuff.Mode.SRC_ATOP
                );
            }
        }
    }
}
