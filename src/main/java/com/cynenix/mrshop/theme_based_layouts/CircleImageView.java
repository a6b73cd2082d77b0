/*
 * Keeps an image view square: its measured height copies its measured width, and size-change
 * notifications report the width for both sides. The height measure spec is never read, so a
 * layout height such as wrap_content or a fixed value does not change the measured size.
 * Constructors only verify, after super, that the context is non-null.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class CircleImageView extends AppCompatImageView {
    public CircleImageView(@Nullable Context context) {
        super(context);
        Intrinsics.checkNotNull(context);
    }

    public CircleImageView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNull(context);
    }

    public CircleImageView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNull(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a width spec of EXACTLY 300 px measures 300 × 300. An UNSPECIFIED spec
        // falls back to the suggested minimum width.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Square: height equals the measured width.
        setMeasuredDimension(width, width);
    }

    /**
     * For example, a layout pass of 300 × 280 reaches the superclass as 300 × 300, while oldw and
     * oldh pass through unchanged.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width is passed as the height as well
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
