/*
 * Fills a RelativeLayout with the palette's primary color at construction, with no night-mode
 * variant. Each constructor calls applyPrimaryBackground after super, so the color replaces any
 * background from XML.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.ConfigHelper;
import kotlin.jvm.internal.Intrinsics;

public final class ColoredPrimaryRelativeLayout extends RelativeLayout {
    public ColoredPrimaryRelativeLayout(@Nullable Context context) {
        super(context);
        applyPrimaryBackground();
    }

    public ColoredPrimaryRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyPrimaryBackground();
    }

    public ColoredPrimaryRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyPrimaryBackground();
    }

    /**
     * setBackgroundColor recolors an existing plain-color background; otherwise it swaps in a
     * plain color, so a shape, ripple or image set earlier is lost. A null palette throws
     * NullPointerException, and an unreadable color string throws IllegalArgumentException.
     */
    public final void applyPrimaryBackground() {
        ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
        Intrinsics.checkNotNull(colorPalette);
        setBackgroundColor(Color.parseColor(colorPalette.getPrimaryColor()));
    }
}
