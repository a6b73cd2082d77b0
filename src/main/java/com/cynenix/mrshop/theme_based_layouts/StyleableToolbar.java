package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.cynenix.gmsoftair.R;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ColorPalette;
import unnamed.FeatureFlags;
import unnamed.FontResolver;
import unnamed.ConfigHelper;

public final class StyleableToolbar extends Toolbar {

   public StyleableToolbar(@NotNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      applyToolbarColors(context);
   }

   public StyleableToolbar(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      applyToolbarColors(context);
   }

   /**
    * Alternative constructor for programmatic use without XML inflation
    */
   public StyleableToolbar(@NotNull Context context) {
      super(context);
      applyToolbarColors(context);
   }

   /**
    * Applies background and text colors based on theme or palette configuration.
    */
   public final void applyToolbarColors(Context context) {
      // A null argument falls back to getContext(), which super has already set by the time the
      // constructors call this.
      if (context == null) context = getContext();
      Objects.requireNonNull(context);
      // When theming is enabled, colors come from app resources. Otherwise they are parsed from
      // palette color strings, and a null palette throws.
      if (FeatureFlags.INSTANCE.isDarkThemeEnabled(context)) {
         setBackgroundColor(ContextCompat.getColor(context, R.color.bottomNavBarColor));
         setTitleTextColor(ContextCompat.getColor(context, R.color.white));
      } else {
         // Palette logic when theme isn't used
         ColorPalette palette = ConfigHelper.getColorPalette(context);
         Objects.requireNonNull(palette);
         this.setBackgroundColor(Color.parseColor(palette.getPrimaryColor()));

         ColorPalette palette2 = ConfigHelper.getColorPalette(context);
         Objects.requireNonNull(palette2);
         this.setTitleTextColor(Color.parseColor(palette2.getTitleColor()));
      }
   }

   @Override
   public void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);

      // Runs after each layout because Toolbar creates its title TextView only once a title is
      // set. The first child whose text equals the title gets the resolved font in bold, once: a
      // title already bold is left alone, since setting it again would ask for another layout. A
      // null typeface leaves the title unchanged.
      Typeface typeface = new FontResolver(getContext()).createTypeface();
      if (typeface != null) {
         int childCount = getChildCount();
         for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && Objects.equals(((TextView) child).getText(), getTitle())) {
               Typeface current = ((TextView) child).getTypeface();
               if (current == null || !current.isBold()) {
                  ((TextView) child).setTypeface(typeface, Typeface.BOLD);
               }
               return;
            }
         }
      }
   }

}
