/*
 * Gives a RelativeLayout a background built from the R.color.sfondo_categorie resource color, set
 * in every constructor. BackgroundProvider.colorDrawable turns the color into a drawable.
 * ContextCompat reads the color against the view's own context, so it follows that context's
 * configuration.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.cynenix.gmsoftair.R;

import org.jetbrains.annotations.Nullable;

import unnamed.BackgroundProvider;

public final class BackRelativeLayout extends RelativeLayout {

    public BackRelativeLayout(@Nullable Context context) {
        super(context);
        applyCategoryBackground();
    }

    public BackRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyCategoryBackground();
    }

    public BackRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCategoryBackground();
    }

    /**
     * This runs after super in each constructor, so it replaces any android:background from XML.
     * It is public, and each call reads the color again and swaps in a fresh drawable.
     */
    public final void applyCategoryBackground() {
        setBackground(BackgroundProvider.INSTANCE.colorDrawable(
                ContextCompat.getColor(getContext(), R.color.sfondo_categorie)
        ));
    }
}
