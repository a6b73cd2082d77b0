package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class SquareViewPager extends ViewPager {

    public SquareViewPager(@Nullable Context context) {
        super(Objects.requireNonNull(context));
    }

    public SquareViewPager(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(Objects.requireNonNull(context), attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is set equal to the width, so the height spec is ignored and every page area is
        // square; the pages are measured to that square.
        int width = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
        this.setMeasuredDimension(width, width);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Reports the width as the height, matching the square measure.
        super.onSizeChanged(w, w, oldW, oldH);
    }


}
