/*
 * Recolors a floating action button at construction with a color filter on its icon and a fill
 * tint. Both come from the palette's secondary entries: text-on-secondary for the icon and
 * secondary for the fill. applyPrimaryColors is public, so it can be called again to restyle the
 * button. Each call re-reads both flags and the palette.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.ConfigHelper;
import unnamed.FeatureFlags;
import kotlin.jvm.internal.Intrinsics;

public final class ColoredPrimaryFab extends FloatingActionButton {
    public ColoredPrimaryFab(@Nullable Context context) {
        super(context);
        Intrinsics.checkNotNull(context);
        applyPrimaryColors();
    }

    public ColoredPrimaryFab(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNull(context);
        applyPrimaryColors();
    }

    public ColoredPrimaryFab(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNull(context);
        applyPrimaryColors();
    }

    public final void applyPrimaryColors() {
        // Night colors apply when night mode is on and the shop offers the dark theme, as in the
        // other themed views. The icon filter and the fill tint always come from the same branch.
        if (FeatureFlags.INSTANCE.isNightMode(getContext()) && FeatureFlags.INSTANCE.isDarkThemeEnabled(getContext())) {
            // Every palette fetch is null-checked and every string goes through Color.parseColor.
            // A missing palette or an unreadable color therefore throws out of the constructor.
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            // ImageView.setColorFilter(int) uses SRC_ATOP, so the icon's opaque pixels take the
            // color while transparent pixels stay clear.
            setColorFilter(Color.parseColor(colorPalette.getNightTextOnSecondaryColor()));
            ColorPalette colorPalette2 = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette2);
            // A single-color ColorStateList gives the fill the same color in every state. For
            // example, "#FFC107" tints the idle and pressed button alike.
            setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorPalette2.getNightSecondaryColor())));
        } else {
            // This branch runs when either flag is false, so night mode with the dark theme
            // disabled still gets these day colors.
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            setColorFilter(Color.parseColor(colorPalette.getTextOnSecondaryColor()));
            ColorPalette colorPalette2 = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette2);
            setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorPalette2.getSecondaryColor())));
        }
    }
}
