/*
 * Tints the image of an AppCompatImageView with the palette's secondary text color, using the dark
 * variant when dark theme is enabled and night mode is on. The tint is applied once in each
 * constructor and again whenever setImageResource swaps the image, since a new drawable carries no
 * tint.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.FeatureFlags;
import unnamed.ConfigHelper;

public final class ColoredSecondaryThemeImageView extends AppCompatImageView {

    public ColoredSecondaryThemeImageView(@Nullable Context context) {
        super(Objects.requireNonNull(context));
        applyThemeTint();
    }

    public ColoredSecondaryThemeImageView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(Objects.requireNonNull(context), attrs);
        applyThemeTint();
    }

    public ColoredSecondaryThemeImageView(
            @Nullable Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(Objects.requireNonNull(context), attrs, defStyleAttr);
        applyThemeTint();
    }

    /**
     * Returns early when no drawable is set, so an empty view never reads the palette. Otherwise a
     * missing palette throws NullPointerException at requireNonNull.
     */
    private void applyThemeTint() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;

        // The && short-circuits, so isNightMode is asked only when dark theme is enabled.
        boolean isDarkTheme =
                FeatureFlags.INSTANCE.isDarkThemeEnabled(getContext()) &&
                FeatureFlags.INSTANCE.isNightMode(getContext());

        ColorPalette palette = ConfigHelper.getColorPalette(getContext());
        Objects.requireNonNull(palette);
        // The drawable is mutated first, so other views showing the same resource stay untinted.
        if (isDarkTheme) {
            Drawable wrapped = getDrawable().mutate();
            DrawableCompat.setTint(
                    wrapped,
                    Color.parseColor(palette.getSecondaryTextColorDark())
            );
        } else {
            Drawable wrapped = getDrawable().mutate();
            DrawableCompat.setTint(
                    wrapped,
                    Color.parseColor(palette.getSecondaryTextColor())
            );
        }
    }

    @Override
    public void setImageResource(int resId) {
        // The image is replaced first so that applyThemeTint mutates and tints the new drawable
        // rather than the old one.
        super.setImageResource(resId);
        applyThemeTint();
    }
}
