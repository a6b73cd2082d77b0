package com.cynenix.mrshop.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Gallery image drawn through its image matrix; tells ExtendedViewPager whether the (zoomed)
 * image can still move sideways.
 */
public class TouchImageView extends AppCompatImageView {
   public TouchImageView(Context context) {
      super(context);
   }

   public TouchImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /** True while the image can move by dx pixels without leaving a gap at its edge. */
   public boolean canScrollHorizontallyBy(int dx) {
      Drawable drawable = getDrawable();
      if (drawable == null) return false;
      float[] m = new float[9];
      getImageMatrix().getValues(m);
      float imageWidth = drawable.getIntrinsicWidth() * m[Matrix.MSCALE_X];
      float x = m[Matrix.MTRANS_X];
      if (imageWidth <= getWidth()) return false;
      if (x >= -1 && dx < 0) return false;
      return !(Math.abs(x) + getWidth() + 1 >= imageWidth && dx > 0);
   }
}
