/*
 * Measures an image view to a 2:1 box. Width follows the width spec and height is derived from it,
 * whatever the height spec asks. Each constructor checks that the context is non-null, but only
 * after the superclass has already been built with it.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class BannerImageView extends AppCompatImageView {
    public BannerImageView(@Nullable Context context) {
        super(context);
        Intrinsics.checkNotNull(context);
    }

    public BannerImageView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNull(context);
    }

    public BannerImageView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNull(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and the suggested minimum
        // for UNSPECIFIED. For example, an EXACTLY 1081 px spec gives 1081 wide and, by integer
        // division, 540 high.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height is half the measured width.
        setMeasuredDimension(width, width / 2);
    }
}
