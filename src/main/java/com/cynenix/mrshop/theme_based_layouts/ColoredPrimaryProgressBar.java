/*
 * Tints a progress bar's indeterminate animation at construction with the palette's secondary
 * color, or the night secondary color when FeatureFlags reports night mode. The chosen string is
 * applied only if it is non-empty and matches neither of two white spellings. Otherwise the bar
 * keeps its default indeterminate tint.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.ConfigHelper;
import unnamed.FeatureFlags;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ColoredPrimaryProgressBar extends ProgressBar {
    public ColoredPrimaryProgressBar(@Nullable Context context) {
        super(context);
        applyIndeterminateTint();
    }

    public ColoredPrimaryProgressBar(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyIndeterminateTint();
    }

    public ColoredPrimaryProgressBar(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIndeterminateTint();
    }

    public final void applyIndeterminateTint() {
        String colorPrimary;

        // Only isNightMode decides here; isDarkThemeEnabled is not consulted.
        if (FeatureFlags.INSTANCE.isNightMode(getContext())) {
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            colorPrimary = colorPalette.getNightSecondaryColor();
        } else {
            ColorPalette colorPalette = ConfigHelper.getColorPalette(getContext());
            Intrinsics.checkNotNull(colorPalette);
            colorPrimary = colorPalette.getSecondaryColor();
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing color never reaches
        // Color.parseColor. The white check ignores case, so "#FFFFFF" and "#FfFfFfFf" are
        // skipped. Other spellings of white, such as "white", pass the check.
        if (!TextUtils.isEmpty(colorPrimary) &&
                !StringsKt.equals(colorPrimary, "#ffffff", true) &&
                !StringsKt.equals(colorPrimary, "#ffffffff", true)) {
            // Only the indeterminate tint changes; the determinate progress drawable keeps its own
            // colors.
            setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(colorPrimary)));
        }
    }
}
