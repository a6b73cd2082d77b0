/*
 * Pushes a ReturnViewModel's title, info and articles texts and loading flag into the order-return
 * layout's views. Observable changes and view-model swaps set bits in mDirtyFlags through the
 * onXxxFieldChange handlers or setViewModel and then request a rebind. executeBindings later reads
 * and clears those bits, re-reads only the affected observables, re-registers listeners on them,
 * and updates only the matching views. invalidateAll forces every value to be refreshed.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.theme_based_layouts.ColoredPrimaryProgressBar;
import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

public class ActivityOrderReturnDetailsBinding extends ActivityOrderReturnDetailsBindingBase {
   @Nullable
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   @Nullable
   private static final SparseIntArray sViewsWithIds;
   // one bit per observed field (0x1..0x8), 0x10 for the view model, 0x20 for a full rebind
   private long mDirtyFlags;
   @NonNull
   private final RelativeLayout mboundView0;
   @NonNull
   private final LinearLayout mboundView1;

   static {
      sIncludes = null;
      // Views that have an id but no binding expression, keyed to their slots (6 to 10) in the
      // 11-slot bindings array; slots 0 to 5 are the bound views.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.toolbar, 6);
      sViewsWithIds.put(R.id.scrollView, 7);
      sViewsWithIds.put(R.id.info_title, 8);
      sViewsWithIds.put(R.id.articles_title, 9);
      sViewsWithIds.put(R.id.order_return_list, 10);
   }

   public ActivityOrderReturnDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
   }

   public ActivityOrderReturnDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 4 passed up is the number of observable slots (0 to 3) this binding listens to through
      // updateRegistration.
      super(bindingComponent, root, 4, (CustomFontTextView)bindings[9], (CustomFontTextView)bindings[3], (CustomFontTextView)bindings[8], (RecyclerView)bindings[10], (ColoredPrimaryProgressBar)bindings[5], (CustomFontTextView)bindings[2], (ScrollView)bindings[7], (CustomFontTextView)bindings[4], (StyleableToolbar)bindings[6]);
      this.mDirtyFlags = -1L;
      // Clears the tags that mapBindings used to locate the bound views.
      this.articlesView.setTag(null);
      this.mboundView0 = (RelativeLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.mboundView1 = (LinearLayout)bindings[1];
      this.mboundView1.setTag(null);
      this.progressBar.setTag(null);
      this.infoView.setTag(null);
      this.titleView.setTag(null);
      this.setRootTag(root);
      // Replaces the -1 set above with only the full-rebind bit, so the first executeBindings
      // fills every view.
      this.invalidateAll();
   }

   public final boolean onInfoTextFieldChange(ObservableField<String> fieldRef, int fieldId) {
      // A fieldId of 0 reports a change to the whole observable; any other id is ignored and
      // returns false.
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onBooleanFieldChange(ObservableBoolean flag, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 8L;
         }

         return true;
      } else {
         return false;
      }
   }

   public final boolean onArticlesTextFieldChange(ObservableField<String> fieldRef, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 4L;
         }

         return true;
      } else {
         return false;
      }
   }

   public final boolean onTitleTextFieldChange(ObservableField<String> fieldRef, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      // Snapshot and clear under the lock, so a change that arrives while views are being updated
      // sets fresh bits and causes another pass instead of being lost.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      ReturnViewModel viewModel = this.viewModel;
      String titleText = null;
      String infoText = null;
      String articlesText = null;
      boolean loading = false;
      // Each mask is the field's own bit plus 16 and 32. For example, 49 is 32|16|1 for the title.
      // A title-only change gives flags 1: 1&49 is non-zero, but 1&50, 1&52 and 1&56 are zero, so
      // only the title is re-read.
      if ((dirtyFlags & 63L) != 0L) {
         if ((dirtyFlags & 49L) != 0L) {
            ObservableField<String> titleField;
            if (viewModel != null) {
               titleField = viewModel.getTitleText();
            } else {
               titleField = null;
            }

            // Moves slot 0's listener to the current title field, or removes it when there is
            // none. Later changes then reach onFieldChange with localFieldId 0.
            this.updateRegistration(0, titleField);
            if (titleField != null) {
               titleText = titleField.get();
            }
         }

         if ((dirtyFlags & 50L) != 0L) {
            ObservableField<String> infoField;
            if (viewModel != null) {
               infoField = viewModel.getInfoText();
            } else {
               infoField = null;
            }

            this.updateRegistration(1, infoField);
            if (infoField != null) {
               infoText = infoField.get();
            }
         }

         if ((dirtyFlags & 52L) != 0L) {
            ObservableField<String> articlesField;
            if (viewModel != null) {
               articlesField = viewModel.getArticlesText();
            } else {
               articlesField = null;
            }

            this.updateRegistration(2, articlesField);
            if (articlesField != null) {
               articlesText = articlesField.get();
            }
         }

         if ((dirtyFlags & 56L) != 0L) {
            ObservableBoolean loadingFlag;
            if (viewModel != null) {
               loadingFlag = viewModel.getLoading();
            } else {
               loadingFlag = null;
            }

            this.updateRegistration(3, loadingFlag);
            if (loadingFlag != null) {
               loading = loadingFlag.get();
            }
         }
      }

      // With a null view model, the values read above keep their defaults: texts are set to null
      // and the progress bar gets loading=false.
      if ((dirtyFlags & 52L) != 0L) {
         this.articlesView.setText(articlesText);
      }

      if ((dirtyFlags & 56L) != 0L) {
         BindingUtils.setItemVisibility(this.progressBar, loading);
      }

      if ((dirtyFlags & 50L) != 0L) {
         this.infoView.setText(infoText);
      }

      if ((dirtyFlags & 49L) != 0L) {
         this.titleView.setText(titleText);
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Any set bit counts as pending, including the initial -1.
         if (this.mDirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Assigning rather than OR-ing is enough, because 32 alone selects every branch in
         // executeBindings.
         this.mDirtyFlags = 32L;
      }

      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // localFieldId is the slot given to updateRegistration, so 0 to 3 must stay in step with the
      // slots used in executeBindings.
      switch(localFieldId) {
      case 0:
         return this.onTitleTextFieldChange((ObservableField)object, fieldId);
      case 1:
         return this.onInfoTextFieldChange((ObservableField)object, fieldId);
      case 2:
         return this.onArticlesTextFieldChange((ObservableField)object, fieldId);
      case 3:
         return this.onBooleanFieldChange((ObservableBoolean)object, fieldId);
      default:
         return false;
      }
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
      // 4 is the variable id for the view model, the same id passed to notifyPropertyChanged
      // below. Any other id reports false.
      if (4 == variableId) {
         this.setViewModel((ReturnViewModel)variable);
      } else {
         variableSet = false;
      }

      return variableSet;
   }

   @Override
   public void setViewModel(@Nullable ReturnViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized(this) {
         // Bit 16 lies in every mask, so a new view model refreshes and re-registers all four
         // observables.
         this.mDirtyFlags |= 16L;
      }

      this.notifyPropertyChanged(4);
      super.requestRebind();
   }
}
