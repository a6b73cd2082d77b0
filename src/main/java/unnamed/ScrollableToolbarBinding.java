/*
 * An abstract data-binding class for a store layout with a toolbar, a scroll view, a progress bar
 * and two included content layouts, plus a bindable StoreViewModel variable. The constructor
 * passes the binding component, root view and local field count to ViewDataBinding and stores each
 * view reference once. A subclass supplies setViewModel, which assigns the store model the layout
 * reads.
 */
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
   * Public and bindable, but meant to be set through setViewModel so the subclass can update the
   * layout.
   */
  @Bindable
  public StoreViewModel viewModel;

  /** The store's details above the scrolling part. */
  @NonNull
  public final ContentLayoutBinding nonScrollContent;

  /** Hidden when there is no store to show. */
  @NonNull
  public final View storeContent;

  /** The placeholder shown instead of a store. */
  @NonNull
  public final View titleSearchBackground;

  /** The scrolling part: the map. */
  @NonNull
  public final View storeDetails;

  /**
   * The three leading arguments go to ViewDataBinding unchanged. The rest are assigned to the
   * matching final fields, so they can never be swapped after construction.
   */
  public ScrollableToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearLayout, ScrollView scrollView, ProgressBar progressBar,
      ContentLayoutBinding contentLayout, StyleableToolbar toolbar, ContentLayoutBinding nonScrollContent,
      View storeContent, View titleSearchBackground, View storeDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.scrollView = scrollView;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    this.nonScrollContent = nonScrollContent;
    this.storeContent = storeContent;
    this.titleSearchBackground = titleSearchBackground;
    this.storeDetails = storeDetails;
  }

  /**
   * Accepts null, which clears the model the layout binds to.
   */
  public abstract void setViewModel(@Nullable StoreViewModel viewModel);
}
