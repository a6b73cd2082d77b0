package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.FeatureFlags;
import unnamed.FontFamily;
import unnamed.FontResolver;
import com.cynenix.gmsoftair.R;

/**
 * CustomFontTextView is a subclass of AppCompatTextView with the ability to change its own font.
 */
public class CustomFontTextView extends AppCompatTextView {
    private boolean condensedSizeApplied;

    /**
     * Applies no custom font. Only the constructors that take attributes read the font weight.
     */
    public CustomFontTextView(@Nullable Context context) {
        super(Objects.requireNonNull(context));
    }

    public CustomFontTextView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(Objects.requireNonNull(context), attributeSet);
        applyFontFromAttributes(context, attributeSet);

    }

    public CustomFontTextView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(Objects.requireNonNull(context), attributeSet, defStyleAttr);
        applyFontFromAttributes(context, attributeSet);
    }

    /**
     * Reads the fontWeight attribute, defaulting to 400. A null typeface
     * leaves the inherited one in place.
     */
    private final void applyFontFromAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomFontTextView);
        int fontWeight = typedArray.getInt(R.styleable.CustomFontTextView_fontWeight, 400);
        Typeface typeface = new FontResolver(getContext(), fontWeight).createTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
        // The callback ignores the new font name, so the view keeps the typeface chosen at
        // construction.
        FeatureFlags.INSTANCE.addOnFontChangeListener(this, NoOpStringCallback.INSTANCE);
    }


    @Override
    public void setText(@Nullable CharSequence text, @Nullable TextView.BufferType type) {
        super.setText(text, type);
        // With the condensed family, the first call adds 1sp to the current size. textSize is in px,
        // so dividing by scaledDensity gives sp. For example, 42px at scaledDensity 3 is 14sp, which
        // becomes 15sp.
        if (!condensedSizeApplied && Objects.equals(new FontResolver(getContext()).getFamily(), FontFamily.OPENSANSCONDENSED.getFontName()))
        {
            condensedSizeApplied = true;
            float textSize = getTextSize();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            setTextSize((textSize / metrics.scaledDensity) + 1f);
        }

    }

}
