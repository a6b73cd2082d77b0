package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.FontResolver;
import com.cynenix.gmsoftair.R;

/**
 * CustomTextInputEditText is a subclass of TextInputEditText that supports custom font rendering.
 * <p>
 * This class applies a font to the text input based on the attributes of the CustomFontTextView styleable.
 * </p>
 */
public final class CustomTextInputEditText extends TextInputEditText {

    /**
     * Applies no custom font. Only the constructors that take attributes read the font weight.
     */
    public CustomTextInputEditText(@Nullable Context context) {
        super(Objects.requireNonNull(context));
    }

    public CustomTextInputEditText(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(Objects.requireNonNull(context), attrs);
        applyFontFromAttributes(context, attrs);
    }

    public CustomTextInputEditText(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(Objects.requireNonNull(context), attrs, defStyleAttr);
        applyFontFromAttributes(context, attrs);
    }

    /**
     * Applies a custom font based on the provided attributes if available.
     *
     * @param context  The context used to read the attributes.
     * @param attrs    The attribute set containing the custom font attributes.
     */
    public final void applyFontFromAttributes(Context context, AttributeSet attrs) {
        // Reuses the CustomFontTextView styleable, so one XML attribute sets the weight for both
        // widgets. Index 0 defaults to 400.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        final int fontWeight = typedArray.getInt(R.styleable.CustomFontTextView_fontWeight, 400);
        Typeface typeface = new FontResolver(getContext(), fontWeight).createTypeface();

        // A null typeface keeps the default one. Unlike CustomFontTextView, this registers no
        // font-change listener and leaves the text size alone on setText.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

}
