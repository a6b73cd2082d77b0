package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/**
 * Binding for a layout with a scrolling content area, a progress bar and a toolbar. The view
 * references are final and set once in the constructor.
 */
public abstract class ScrollableToolbarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ContentLayoutBinding contentLayout;

  @NonNull
  public final StyleableToolbar toolbar;

  /**
   * Any code writing this field directly should go through setViewModel, so the binding is
   * notified of the change.
   */
  @Bindable
  public AgeVerificationState viewModel;

  public ScrollableToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearLayout, ScrollView scrollView, ProgressBar progressBar,
      ContentLayoutBinding contentLayout, StyleableToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.scrollView = scrollView;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
  }

  /**
   * Concrete subclasses must store the model and schedule a rebind. Passing null is allowed.
   */
  public abstract void setViewModel(@Nullable AgeVerificationState viewModel);
}
