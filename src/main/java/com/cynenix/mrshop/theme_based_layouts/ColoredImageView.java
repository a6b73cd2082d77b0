/*
 * Tints an image view's drawable with the palette's secondary color, or with its night variant
 * when FeatureFlags reports night mode. The tint is applied at construction, which covers a
 * drawable the superclass constructor loaded from XML. It is applied again whenever
 * setImageResource installs a new drawable. Other ways of changing the image do not go through
 * applyTint in this class.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.ConfigHelper;
import unnamed.FeatureFlags;
import kotlin.jvm.internal.Intrinsics;

public final class ColoredImageView extends AppCompatImageView {
    public ColoredImageView(@Nullable Context context) {
        super(context);
        Intrinsics.checkNotNull(context);
        applyTint();
    }

    public ColoredImageView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNull(context);
        applyTint();
    }

    public ColoredImageView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNull(context);
        applyTint();
    }

    public final void applyTint() {
        // With no drawable there is nothing to tint and the call returns without effect. A view
        // without a source image stays untinted until setImageResource runs or applyTint is called
        // again.
        if (getDrawable() != null) {

            if (FeatureFlags.INSTANCE.isNightMode(getContext())) {
                Drawable drawable = getDrawable();
                ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
                Intrinsics.checkNotNull(colorPalette);
                // DrawableCompat.setTint applies the color to the drawable object itself, so the
                // tint belongs to that drawable, not to the view.
                DrawableCompat.setTint(drawable, Color.parseColor(colorPalette.getNightSecondaryColor()));
            } else {
                Drawable drawable = getDrawable();
                ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
                Intrinsics.checkNotNull(colorPalette);
                DrawableCompat.setTint(drawable, Color.parseColor(colorPalette.getSecondaryColor()));
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        // super runs first so that getDrawable returns the new drawable when applyTint reads it.
        // In the reverse order the old drawable would be tinted instead.
        super.setImageResource(resId);
        applyTint();
    }
}
