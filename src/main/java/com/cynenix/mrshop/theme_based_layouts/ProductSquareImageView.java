/*
 * Image view whose height follows the palette's image shape. The height equals the width for
 * SQUARE or any other value, and is 1.3 times the width for RECTANGLE. Outline clipping follows
 * the palette's rounded flag.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.ConfigHelper;

public final class ProductSquareImageView extends AppCompatImageView {

    public ProductSquareImageView(@Nullable Context context) {
        super(Objects.requireNonNull(context));
    }

    public ProductSquareImageView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(Objects.requireNonNull(context), attributeSet);
    }

    public ProductSquareImageView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(Objects.requireNonNull(context), attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ColorPalette palette = ConfigHelper.getColorPalette(this.getContext());
        // A missing palette throws NullPointerException before anything is measured.
        Objects.requireNonNull(palette);
        String shape = palette.getImageShape();
        int width = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        int height;
        // Objects.equals tolerates a null shape, which falls through to the else branch. For
        // RECTANGLE the product is truncated: width 100 gives 130, and width 101 gives 131.3,
        // stored as 131.
        if (Objects.equals(shape, "SQUARE")) {
            height = width;
        } else if (Objects.equals(shape, "RECTANGLE")) {
            height = (int)(width * 1.3);
        } else {
            height = width;
        }

        this.setMeasuredDimension(width, height);
        ColorPalette clipPalette = ConfigHelper.getColorPalette(this.getContext());
        Objects.requireNonNull(clipPalette);
        Boolean rounded = clipPalette.isRounded();
        // A null isRounded counts as false, leaving clipping off.
        this.setClipToOutline(rounded != null ? rounded.booleanValue() : false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, w, oldW, oldH);
    }

}
