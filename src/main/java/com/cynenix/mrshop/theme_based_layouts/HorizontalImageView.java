/*
 * Image view whose height is half its measured width, giving a 2:1 landscape frame, with outline
 * clipping on when the palette marks shapes as rounded.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.ConfigHelper;

public final class HorizontalImageView extends AppCompatImageView {

    public HorizontalImageView(@Nullable Context context) {
        super(Objects.requireNonNull(context));
    }

    public HorizontalImageView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(Objects.requireNonNull(context), attributeSet);
    }

    public HorizontalImageView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(Objects.requireNonNull(context), attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec's size for AT_MOST and EXACTLY and the suggested minimum
        // for UNSPECIFIED. The height spec is ignored: a width of 600 gives 600 by 300, and 601
        // truncates to 300.
        int width = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        this.setMeasuredDimension(width, width / 2);
        ColorPalette palette = ConfigHelper.getColorPalette(this.getContext());
        // A missing palette throws NullPointerException, and a null isRounded counts as false.
        Objects.requireNonNull(palette);
        Boolean rounded = palette.isRounded();
        this.setClipToOutline(rounded != null ? rounded.booleanValue() : false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Passes half the width as the new height, matching onMeasure.
        super.onSizeChanged(w, w / 2, oldW, oldH);
    }

}
