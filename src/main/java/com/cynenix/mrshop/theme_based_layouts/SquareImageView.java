/*
 * Image view measured as a square whose side is the width the parent allows, with outline clipping
 * following the palette's rounded flag.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.ConfigHelper;

public final class SquareImageView extends AppCompatImageView {

    public SquareImageView(@Nullable Context context) {
        super(Objects.requireNonNull(context));
    }

    public SquareImageView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(Objects.requireNonNull(context), attributeSet);
    }

    public SquareImageView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(Objects.requireNonNull(context), attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, so a width of 480 gives a 480 by 480 view. super.onMeasure
        // is not called, because setMeasuredDimension alone completes the measurement.
        int width = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        this.setMeasuredDimension(width, width);
        ColorPalette palette = ConfigHelper.getColorPalette(this.getContext());
        // A missing palette throws NullPointerException, and a null isRounded leaves clipping off.
        Objects.requireNonNull(palette);
        Boolean shape = palette.isRounded();
        this.setClipToOutline(shape != null ? shape.booleanValue() : false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Reports the width as the height, matching the square from onMeasure.
        super.onSizeChanged(w, w, oldW, oldH);
    }

}
