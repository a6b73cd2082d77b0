/*
 * Styles a button once, at construction. It switches to the night variants of the palette entries
 * only when FeatureFlags reports both night mode and an enabled dark theme. Colors and typeface
 * are applied after the superclass reads its XML attributes, so they override textColor,
 * backgroundTint and any typeface given in the layout. On both paths the typeface step runs after
 * the colors are chosen.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.ConfigHelper;
import unnamed.FeatureFlags;
import unnamed.FontResolver;
import kotlin.jvm.internal.Intrinsics;

/**
 * Button in the palette secondary colors: text-on-secondary for the text and secondary for the
 * background tint. It also gets the FontResolver typeface.
 */
public final class ColoredSecondaryButton extends AppCompatButton {
    public ColoredSecondaryButton(@Nullable Context context) {
        super(context);
        Intrinsics.checkNotNull(context);
        applySecondaryColors();
    }

    public ColoredSecondaryButton(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNull(context);
        applySecondaryColors();
    }

    public ColoredSecondaryButton(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNull(context);
        applySecondaryColors();
    }

    private final void applySecondaryColors() {
        // Both conditions must hold: night mode with the dark theme disabled falls through to the
        // day colors.
        if (FeatureFlags.INSTANCE.isNightMode(getContext()) &&
                FeatureFlags.INSTANCE.isDarkThemeEnabled(getContext())) {
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            // Text color and background tint always come from the same branch, so night
            // text-on-secondary is always paired with the night secondary fill.
            setTextColor(Color.parseColor(colorPalette.getNightTextOnSecondaryColor()));
            ColorPalette colorPalette2 = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette2);
            // ColorStateList.valueOf yields one color for all states, so pressed or disabled
            // buttons show the same fill.
            setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorPalette2.getNightSecondaryColor())));
        } else {
            // Each palette fetch is null-checked and throws NullPointerException when ConfigHelper
            // returns none. Color.parseColor throws IllegalArgumentException for a string it
            // cannot read.
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            setTextColor(Color.parseColor(colorPalette.getTextOnSecondaryColor()));
            ColorPalette colorPalette2 = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette2);
            setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorPalette2.getSecondaryColor())));
        }
        // A new FontResolver is created on each call. A null typeface is skipped, so the button
        // keeps the one it already has.
        Typeface typeface = new FontResolver(getContext(), 700).createTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
