/*
 * Shows a parent category's child categories as rows, building a fresh CategoryItemViewModel on
 * each bind. A row whose id equals the parent's id becomes a view-all entry for the parent; any
 * other row wraps the child. Clicks go through onItemClicked, which reads the bound view model and
 * passes its id, name and extra value to the listener unless clicks are disabled.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.model.ParcelableCategory;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryAdapter.SubcategoryViewHolder> {
    @Nullable
    private final CategoryClickListener listener;
    @Nullable
    private final ParcelableCategory parentCategory;
    @NotNull
    private final List<ParcelableCategory> childrens;

    public SubcategoryAdapter(
            @Nullable final ParcelableCategory parentCategory,
            @NotNull List<ParcelableCategory> childrens,
            @Nullable final CategoryClickListener categoryClickListener) {
        super();
        Intrinsics.checkNotNullParameter(childrens, "childrens");
        this.parentCategory = parentCategory;
        this.childrens = childrens;
        this.listener = categoryClickListener;
    }

    // Forwards a click to the listener unless the item's view model is selected.
    public static final void onItemClicked(SubcategoryAdapter adapter, SubcategoryViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        // Nothing happens without a listener. A missing view model or clickDisabled field leaves
        // isSelected null, and checkNotNull then throws instead of allowing the click.
        if (adapter.listener != null) {
            final CategoryItemViewModel viewModel = holder.getBinding().getViewModel();
            ObservableBoolean selected;
            Boolean isSelected;
            if (viewModel != null && (selected = viewModel.getClickDisabled()) != null) {
                isSelected = selected.get();
            } else {
                isSelected = null;
            }
            Intrinsics.checkNotNull(isSelected);
            if (!isSelected) {
                final CategoryClickListener listener = adapter.listener;
                // The view model is fetched and null-checked again for each value; the id must be
                // non-null, while the name may be null.
                final CategoryItemViewModel idViewModel = holder.getBinding().getViewModel();
                Intrinsics.checkNotNull(idViewModel);
                final String id = idViewModel.getCategoryId();
                Intrinsics.checkNotNull(id);
                final CategoryItemViewModel nameViewModel = holder.getBinding().getViewModel();
                Intrinsics.checkNotNull(nameViewModel);
                final String name = nameViewModel.getCategoryName();
                final CategoryItemViewModel expandedViewModel = holder.getBinding().getViewModel();
                Intrinsics.checkNotNull(expandedViewModel);
                listener.onCategoryClick(id, name, expandedViewModel.getExtra().get());
            }
        }
    }

    @Override
    @NotNull
    public SubcategoryViewHolder onCreateViewHolder(@NotNull final ViewGroup parent, final int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater
                .inflate(R.layout.item_expandable_subcategory, parent, false);
        Intrinsics.checkNotNull(view);
        return new SubcategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull final SubcategoryViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final ParcelableCategory parentCategory = this.parentCategory;
        final String parentId = parentCategory != null ? parentCategory.getId() : null;
        final ParcelableCategory category = this.childrens.get(position);
        // areEqual also matches two nulls, so with no parent a null child or child id takes this
        // branch and the check below throws; e.g. parent id "7" and child id "7" gives the
        // view-all row.
        final boolean isParent = Intrinsics.areEqual(parentId, category != null ? category.getId() : null);
        CategoryItemViewModel itemViewModel;
        if (isParent) {
            final ParcelableCategory mainCategory = this.parentCategory;
            Intrinsics.checkNotNull(mainCategory);
            final String viewAll = holder.itemView.getContext().getString(R.string.view_all);
            Intrinsics.checkNotNullExpressionValue(viewAll, "getString(...)");
            // The parent row shows the parent category under the localized view-all label.
            itemViewModel = new CategoryItemViewModel(mainCategory, viewAll);
        } else {
            final ParcelableCategory childCategory = this.childrens.get(position);
            Intrinsics.checkNotNull(childCategory);
            itemViewModel = new CategoryItemViewModel(childCategory, false);
        }
        final ChildItemBinding binding = holder.getBinding();
        if (binding != null) {
            final View clickableView = binding.clickableView;
            if (clickableView != null) {
                // A new listener replaces the one from the row's previous position on every bind,
                // so a click reads the view model bound last.
                clickableView.setOnClickListener(view -> onItemClicked(this, holder, view));
            }
        }
        // Every row but position 0 is highlighted, whether or not it is the parent row.
        itemViewModel.getHighlighted().set(position != 0);
        Intrinsics.checkNotNull(binding);
        binding.setViewModel(itemViewModel);
        // Runs the binding now so a recycled row shows the new model within this bind rather than
        // keeping the previous row's data until the next frame.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return this.childrens.size();
    }

    public final class SubcategoryViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        private final ChildItemBinding binding;

        public SubcategoryViewHolder(@NotNull final View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // bind returns null for a view without a data binding layout, hence the nullable
            // field.
            this.binding = (ChildItemBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final ChildItemBinding getBinding() {
            return this.binding;
        }
    }
}
