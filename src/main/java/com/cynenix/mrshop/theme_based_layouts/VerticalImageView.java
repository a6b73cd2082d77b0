/*
 * Image view in a portrait frame whose height is 1.35 times its measured width, clipped to its
 * outline when the palette marks shapes as rounded.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.ConfigHelper;

public final class VerticalImageView extends AppCompatImageView {

    public VerticalImageView(@Nullable Context context) {
        super(Objects.requireNonNull(context));
    }

    public VerticalImageView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(Objects.requireNonNull(context), attributeSet);
    }

    public VerticalImageView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(Objects.requireNonNull(context), attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height spec is ignored, and the product is truncated toward zero: width 200 gives
        // 270, and width 201 gives 271.35, stored as 271.
        this.setMeasuredDimension(width, (int)((double)width * 1.35));
        ColorPalette palette = ConfigHelper.getColorPalette(this.getContext());
        // A missing palette throws NullPointerException, and a null isRounded counts as false.
        Objects.requireNonNull(palette);
        Boolean shape = palette.isRounded();
        this.setClipToOutline(shape != null ? shape.booleanValue() : false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Passes on the same truncated 1.35 height that onMeasure computes from the width.
        super.onSizeChanged(w, (int)((double)w * 1.35), oldW, oldH);
    }

}
