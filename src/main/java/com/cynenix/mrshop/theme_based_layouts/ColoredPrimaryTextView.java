/*
 * Sets a text view's color once, at construction, and builds on CustomFontTextView. In night mode
 * it uses the R.color.white resource; otherwise it uses the palette's text-on-primary color. Night
 * mode is judged by FeatureFlags.isNightMode alone, without the dark-theme flag.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.cynenix.gmsoftair.R;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.ConfigHelper;
import unnamed.FeatureFlags;
import kotlin.jvm.internal.Intrinsics;

public final class ColoredPrimaryTextView extends CustomFontTextView {
    public ColoredPrimaryTextView(@Nullable Context context) {
        super(context);
        Intrinsics.checkNotNull(context);
        applyPrimaryTextColor();
    }

    public ColoredPrimaryTextView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNull(context);
        applyPrimaryTextColor();
    }

    public ColoredPrimaryTextView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNull(context);
        applyPrimaryTextColor();
    }

    private final void applyPrimaryTextColor() {
        if (FeatureFlags.INSTANCE.isNightMode(getContext())) {
            // The night branch never reads the palette, so a missing palette throws only in day
            // mode.
            setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            // For example, a text-on-primary of "#212121" gives the opaque color 0xFF212121. A
            // malformed string makes Color.parseColor throw out of the constructor.
            setTextColor(Color.parseColor(colorPalette.getTextOnPrimaryColor()));
        }
    }
}
