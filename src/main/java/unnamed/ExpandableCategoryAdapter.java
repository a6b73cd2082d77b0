/*
 * Binds a two-level list of categories. Each parent row shows a header, an arrow and a nested
 * subcategory list backed by a SubcategoryAdapter. Tapping the header either reports a leaf
 * category to the listener or flips the row's expanded flag and rebinds it. Expansion state lives
 * on each ExpandableCategory, so every bind derives list visibility and arrow rotation from it.
 * Child rows get a CategoryItemViewModel with divider and last-item flags. The base adapter's
 * parent and child click callbacks do nothing here.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.model.ParcelableCategory;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapter to create a nested expandable list.
 */
public final class ExpandableCategoryAdapter extends ExpandableRecyclerAdapter<ParcelableCategory, ExpandableCategory, ExpandableCategoryAdapter.ParentViewHolder, ExpandableCategoryAdapter.ChildViewHolder> {
    /**
     * May be null; leaf header taps then do nothing, and the same value is passed to each
     * SubcategoryAdapter.
     */
    private final @Nullable CategoryClickListener listener;

    /**
     * The parents list is handed to the base adapter in vertical orientation; Java requires the
     * super call before the null check.
     */
    public ExpandableCategoryAdapter(@NotNull ArrayList<ExpandableCategory> parents, @Nullable CategoryClickListener clickListener) {
        super(parents, ExpandableRecyclerAdapter.Orientation.VERTICAL);
        Intrinsics.checkNotNullParameter(parents, "parents");
        this.listener = clickListener;
    }

    @Override
    public void onBindChildViewHolder(@NotNull ChildViewHolder childViewHolder, @NotNull ParcelableCategory expandedType, @NotNull ExpandableCategory expandableType, int position) {
        Intrinsics.checkNotNullParameter(childViewHolder, "childViewHolder");
        Intrinsics.checkNotNullParameter(expandedType, "expandedType");
        Intrinsics.checkNotNullParameter(expandableType, "expandableType");
        // Size of getChildren, used to mark the last child row.
        final var max = expandableType.getChildren().size();
        final var itemModel = new CategoryItemViewModel(expandedType, false);
        // With 3 children, position 0 gets no divider and position 2 is marked last.
        itemModel.getShowDivider().set(position != 0);
        itemModel.getIsLast().set(position == max - 1);
        childViewHolder.getBinding().setViewModel(itemModel);
        childViewHolder.getBinding().executePendingBindings();
    }

    @Override
    public void onBindParentViewHolder(@NotNull ParentViewHolder parentViewHolder, @NotNull ExpandableCategory expandableType, int position) {
        Intrinsics.checkNotNullParameter(parentViewHolder, "parentViewHolder");
        Intrinsics.checkNotNullParameter(expandableType, "expandableType");
        // A new listener is made on each bind. It reads the bound item when the click happens, so
        // it sees the model set further down.
        final View.OnClickListener clickListener = (view) -> {
            final var childList = expandableType.getChildrens();
            // Only a non-null empty getChildrens list counts as a leaf; a null list falls to the
            // toggle branch.
            if (childList != null && childList.isEmpty()) {
                // Taps on a leaf are ignored while the item's click-disabled flag is set.
                if (listener != null && !parentViewHolder.getBinding().getItem().getClickDisabled().get()) {
                    final var categoryId = parentViewHolder.getBinding().getItem().getCategoryId();
                    // A null category id throws NullPointerException here instead of reaching the
                    // listener.
                    Intrinsics.checkNotNull(categoryId);
                    listener.onCategoryClick(categoryId, parentViewHolder.getBinding().getItem().getCategoryName(), parentViewHolder.getBinding().getItem().getExtra().get());
                }
            } else {
                expandableType.setExpanded(!expandableType.isExpanded());
                // Rebinding the row is what applies the new flag to the list visibility and the
                // arrow.
                notifyItemChanged(parentViewHolder.getBindingAdapterPosition());
            }
        };

        final var parentBinding = parentViewHolder.getBinding();
        if (parentBinding != null && parentBinding.header != null) parentBinding.header.setOnClickListener(clickListener);

        final var parentItemBinding = parentViewHolder.getBinding();
        if (parentItemBinding != null && parentItemBinding.subcategoryList != null) {
            // The nested list is GONE while the row is collapsed.
            parentItemBinding.subcategoryList.setVisibility(expandableType.isExpanded() ? View.VISIBLE : View.GONE);
        }

        final var subcategoriesView = parentViewHolder.getBinding() != null ? parentViewHolder.getBinding().subcategoryList : null;
        if (subcategoriesView != null) {
            final var children = expandableType.getChildrens();
            // A fresh SubcategoryAdapter is set on every bind; a null child list becomes an empty
            // list.
            subcategoriesView.setAdapter(new SubcategoryAdapter(expandableType.getParent(), children == null ? CollectionsKt.<ParcelableCategory>emptyList() : children, listener));
        }

        // The arrow animates from its current angle to 90 degrees when collapsed and to 270
        // degrees when expanded.
        if (!expandableType.isExpanded()) {
            final var binding = parentViewHolder.getBinding();
            if (binding != null && binding.arrow != null) {
                final var animate = binding.arrow.animate();
                if (animate != null) {
                    final var rotationAnimate = animate.rotation(90F);
                    if (rotationAnimate != null) rotationAnimate.start();
                }
            }
        } else {
            final var binding = parentViewHolder.getBinding();
            if (binding != null && binding.arrow != null) {
                final var animate = binding.arrow.animate();
                if (animate != null) {
                    final var rotationAnimate = animate.rotation(270F);
                    if (rotationAnimate != null) rotationAnimate.start();
                }
            }
        }

        final var children = expandableType.getChildren();
        final var parent = expandableType.getParent();
        // A parent counts as having children unless the list is empty or holds only an entry with
        // the parent's own id. For parent id 5, children [id 5] gives false.
        final var hasChildren = !(children.isEmpty() || (children.size() == 1 && Intrinsics.areEqual(children.get(0).getId(), parent.getId())));
        final var model = new CategoryItemViewModel(parent, hasChildren);
        // Every parent row except the first gets a divider.
        model.getShowDivider().set(position != 0);
        if (parentItemBinding != null) parentItemBinding.setItem(model);

        final var binding = parentViewHolder.getBinding();
        if (binding != null) binding.executePendingBindings();
    }

    /**
     * Left empty; header clicks are handled by the listener set in onBindParentViewHolder.
     */
    @Override
    public void onParentClick(@NotNull ParentViewHolder expandableViewHolder, @NotNull ExpandableCategory expandableType) {
        Intrinsics.checkNotNullParameter(expandableViewHolder, "expandableViewHolder");
        Intrinsics.checkNotNullParameter(expandableType, "expandableType");
    }

    /**
     * Left empty.
     */
    @Override
    public void onChildClick(@NotNull ParentViewHolder expandableViewHolder, @NotNull ChildViewHolder expandedViewHolder, @NotNull ParcelableCategory expandedType, @NotNull ExpandableCategory expandableType) {
        Intrinsics.checkNotNullParameter(expandableViewHolder, "expandableViewHolder");
        Intrinsics.checkNotNullParameter(expandedViewHolder, "expandedViewHolder");
        Intrinsics.checkNotNullParameter(expandedType, "expandedType");
        Intrinsics.checkNotNullParameter(expandableType, "expandableType");
    }

    @Override
    public @NotNull ChildViewHolder onCreateChildViewHolder(@NotNull ViewGroup child, int viewType) {
        Intrinsics.checkNotNullParameter(child, "child");
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ChildViewHolder(LayoutInflater.from(child.getContext()).inflate(R.layout.item_expandable_subcategory, child, false));
    }

    @Override
    public @NotNull ParentViewHolder onCreateParentViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new ParentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expandable_category, parent, false));
    }

    /**
     * Holds the data binding of a parent row. It is nullable, which is why the bind code checks it
     * before each use.
     */
    public static final class ParentViewHolder extends ExpandableRecyclerAdapter.ExpandableViewHolder {
        private final @Nullable ParentItemBinding binding;

        public ParentViewHolder(@NotNull View v) {
            super(v);
            Intrinsics.checkNotNullParameter(v, "v");
            this.binding = DataBindingUtil.bind(v);
        }

        public final @Nullable ParentItemBinding getBinding() {
            return binding;
        }
    }

    /**
     * Holds the data binding of a child row; child binding reads it without a null check.
     */
    public static final class ChildViewHolder extends ExpandableRecyclerAdapter.ExpandedViewHolder {
        private final @Nullable ChildItemBinding binding;

        public ChildViewHolder(@NotNull View v) {
            super(v);
            Intrinsics.checkNotNullParameter(v, "v");
            this.binding = DataBindingUtil.bind(v);
        }

        public final @Nullable ChildItemBinding getBinding() {
            return binding;
        }
    }
}
