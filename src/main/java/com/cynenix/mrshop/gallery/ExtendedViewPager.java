/*
 * A ViewPager that lets a TouchImageView child decide whether a horizontal drag moves the image
 * instead of turning the page.
 */
package com.cynenix.mrshop.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExtendedViewPager extends ViewPager {
   public ExtendedViewPager(@Nullable Context c) {
      super(c);
   }

   public ExtendedViewPager(@Nullable Context c, @Nullable AttributeSet attr) {
      super(c, attr);
   }

   @Override
   public boolean canScroll(@NotNull View v, boolean checkV, int dx, int x, int y) {
      boolean result;
      // a zoomed image consumes the horizontal drag until it reaches its edge
      if (v instanceof TouchImageView) {
         // The delta's sign is flipped before asking the image; when it answers true, the pager
         // leaves the drag to it.
         result = ((TouchImageView) v).canScrollHorizontallyBy(-dx);
      } else {
         result = super.canScroll(v, checkV, dx, x, y);
      }

      return result;
   }
}
