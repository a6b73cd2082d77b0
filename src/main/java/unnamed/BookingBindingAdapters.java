/*
 * Sets calendar day colors from two data-binding flags, enabled and selected. The framework calls
 * these static adapters when the bound values change. A day that is both enabled and selected
 * takes the primary color from ConfigHelper's palette for the view's context, and every other
 * state uses a fixed resource color.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

import com.cynenix.gmsoftair.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Booking specific data binding adapters.
 */
public final class BookingBindingAdapters {
  @NotNull private static final String TAG = "BookingBindingUtils";
  @NotNull public static final BookingBindingAdapters INSTANCE = new BookingBindingAdapters();


  /**
   * Only when both flags are true does the background get the primary color; a day that is
   * selected but disabled still gets white.
   */
  @BindingAdapter(
          value = {"isCalendarDayEnabled", "isCalendarDaySelected"}
  )
  public static final void bindCalendarDayBackground(
          @NotNull FrameLayout frameLayout, boolean isEnabled, boolean isSelected
  ) {
    Intrinsics.checkNotNullParameter(frameLayout, "frameLayout");
    if (isEnabled && isSelected) {
      Context ctx = frameLayout.getContext();
      Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
      ColorPalette palette = ConfigHelper.getColorPalette(ctx);
      // A null palette throws NullPointerException here, and parseColor throws
      // IllegalArgumentException if the primary color string cannot be parsed.
      Intrinsics.checkNotNull(palette);
      frameLayout.setBackgroundColor(Color.parseColor(palette.getPrimaryColor()));
    } else {
      frameLayout.setBackgroundColor(ContextCompat.getColor(frameLayout.getContext(), android.R.color.white));
    }
  }


  /**
   * Separate attribute names keep this adapter apart from the background adapter, which targets
   * the same view type; the unhighlighted state uses calendar_day_border instead of white.
   */
  @BindingAdapter(
          value = {"isCalendarDayEnabledBorder", "isCalendarDaySelectedBorder"}
  )
  public static final void bindCalendarDayBorder(
          @NotNull FrameLayout frameLayout, boolean isEnabled, boolean isSelected
  ) {
    Intrinsics.checkNotNullParameter(frameLayout, "frameLayout");

    if(isSelected && isEnabled) {

      Context ctx = frameLayout.getContext();
      Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
      ColorPalette palette = ConfigHelper.getColorPalette(ctx);
      Intrinsics.checkNotNull(palette);
      frameLayout.setBackgroundColor(Color.parseColor(palette.getPrimaryColor()));
    } else{
      frameLayout.setBackgroundColor(ContextCompat.getColor(frameLayout.getContext(), R.color.calendar_day_border));
    }
  }

  /**
   * This adapter shares its attribute names with the background adapter, and data binding tells
   * them apart by the TextView type. Disabled wins over selection and gives darker gray; an
   * enabled day gives primary if selected, else black.
   */
  @BindingAdapter(
          value = {"isCalendarDayEnabled", "isCalendarDaySelected"}
  )
  public static final void bindCalendarDayTextColor(
          @NotNull TextView textView, boolean isEnabled, boolean isSelected
  ) {
    Intrinsics.checkNotNullParameter(textView, "textView");
    if (isEnabled) {
      if (isSelected) {
        Context ctx = textView.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
        ColorPalette palette = ConfigHelper.getColorPalette(ctx);
        Intrinsics.checkNotNull(palette);
        textView.setTextColor(Color.parseColor(palette.getPrimaryColor()));
      } else {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), android.R.color.black));
      }
    } else {
      textView.setTextColor(ContextCompat.getColor(textView.getContext(), android.R.color.darker_gray));
    }
  }
}
