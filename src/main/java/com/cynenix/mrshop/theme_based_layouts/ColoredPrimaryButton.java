/*
 * Styles a button once, at construction. Every constructor styles it after the superclass has read
 * its XML attributes, so these values override textColor, backgroundTint and any typeface set in
 * the layout. There is no night-mode branch, so the same palette colors apply in every theme.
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
import unnamed.FontResolver;
import kotlin.jvm.internal.Intrinsics;

/**
 * Button with text-on-primary text, a primary background tint and the typeface from FontResolver.
 */
public final class ColoredPrimaryButton extends AppCompatButton {
    public ColoredPrimaryButton(@Nullable Context context) {
        super(context);
        Intrinsics.checkNotNull(context);
        applyPrimaryColors();
    }

    public ColoredPrimaryButton(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNull(context);
        applyPrimaryColors();
    }

    public ColoredPrimaryButton(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNull(context);
        applyPrimaryColors();
    }

    /**
     * Each palette fetch is null-checked and throws NullPointerException when ConfigHelper returns
     * none. Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for strings it cannot read.
     */
    private final void applyPrimaryColors() {
        ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
        Intrinsics.checkNotNull(colorPalette);
        setTextColor(Color.parseColor(colorPalette.getTextOnPrimaryColor()));
        ColorPalette colorPalette2 = ConfigHelper.getColorPalette(getContext());
        Intrinsics.checkNotNull(colorPalette2);
        // ColorStateList.valueOf holds one color for every state, so pressed, focused and disabled
        // backgrounds all get the same tint.
        setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorPalette2.getPrimaryColor())));
        // FontResolver is built with 700 and the context on every call. A null result is skipped,
        // so the button keeps whichever typeface it already had.
        Typeface tf = new FontResolver(getContext(), 700).createTypeface();
        if (tf != null) {
            setTypeface(tf);
        }
    }
}
