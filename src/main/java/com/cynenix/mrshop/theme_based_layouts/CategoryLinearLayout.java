/*
 * Gives a LinearLayout the background drawable returned by BackgroundProvider.categoryBackground
 * for the view's context. It is applied once in each constructor, after the superclass has
 * processed the XML attributes, so it replaces any android:background set in the layout.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.jetbrains.annotations.Nullable;

import unnamed.BackgroundProvider;

public final class CategoryLinearLayout extends LinearLayout {

    public CategoryLinearLayout(@Nullable Context context) {
        super(context);
        applyThemeBackground();
    }

    public CategoryLinearLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyThemeBackground();
    }

    public CategoryLinearLayout(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyThemeBackground();
    }

    /**
     * This is public and can be repeated: each call asks the provider for a drawable again and
     * replaces the current background.
     */
    public final void applyThemeBackground() {
        setBackground(BackgroundProvider.INSTANCE.categoryBackground(getContext()));
    }
}
