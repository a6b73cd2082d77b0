/*
 * RecyclerView adapter for a growing list of categories. Each row gets an ItemBinder built from
 * that category's id, and its view holder receives a horizontal nested list adapter through
 * ItemHolder. Rows are appended one at a time with addItem or removed together with clearItems.
 * Clicks come back through ItemCallbacks and go to the optional listener with the id, the name and
 * whether the category has children. The last-row flag is set only at bind time, which is why each
 * append also rebinds the row that was last before it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements ItemBinder.ItemCallbacks {
    private final @NotNull BaseActivity context;
    private final @Nullable CategoryClickListener listener;
    /**
     * Backing list in display order; it can hold null entries, which bind as empty rows.
     */
    private final @NotNull ArrayList<Category> items;

    public CategoryAdapter(@NotNull BaseActivity context, @Nullable CategoryClickListener listener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
    }

    /**
     * Appends at the end and signals that slot, and the row that was last, which is rebound so that
     * only the new row is marked last. A null item still takes a row, bound empty.
     */
    public final void addItem(@Nullable Category item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
        // For example, going from 3 to 4 items inserts slot 3 and rebinds slot 2; with a single
        // item there is no earlier row to rebind.
        if (items.size() > 1) {
            notifyItemChanged(items.size() - 2);
        }
    }

    public final void clearItems() {
        items.clear();
        // A full refresh, since every row is removed at once.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NotNull CategoryViewHolder viewHolder, int position) {
        final Category item = items.get(position);

        // A null entry gets an empty row, not what the holder showed before.
        if (item != null) {
            // The flag is computed from the count at bind time, so with 4 items only position 3
            // gets true.
            viewHolder.getBinding().setItemBinder(new ItemBinder(
                    context, this, viewHolder, item.getId(), position == this.getItemCount() - 1));
            // Pushes the new binder into the views at once instead of on the next frame, so a
            // recycled row does not show old content while it is measured.
            viewHolder.getBinding().executePendingBindings();
        } else {
            viewHolder.getBinding().setItemBinder(null);
            // Detaches any nested adapter so a recycled row keeps no cells from another category.
            viewHolder.attachAdapter(null);
        }
    }

    /**
     * Required by ItemBinder.ItemCallbacks; nothing needs to happen once a row has bound.
     */
    @Override
    public void onBindingFinished() {
    }

    @NotNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent but not attached to it, because RecyclerView attaches rows
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemClick(@Nullable Category item) {
        if (this.listener != null) {
            // hasChildren is true only for a children list that is non-null and not empty.
            this.listener.onCategoryClick(
                    item.getId(), item.getName(), item.getChildren() != null && !item.getChildren().isEmpty()
            );
        }
    }

    /**
     * Keeps one row's data binding and implements ItemHolder, which is how the ItemBinder passes
     * its nested cell adapter to the row.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder implements ItemBinder.ItemHolder {
        private final @Nullable CategoryItemBinding binding;

        public CategoryViewHolder(@Nullable View view) {
            super(view);
            // The binding is created once per inflated view and reused each time the holder is
            // recycled.
            binding = DataBindingUtil.bind(view);
        }

        public final @Nullable CategoryItemBinding getBinding() {
            return binding;
        }

        @Override
        public void attachAdapter(@Nullable HomeCellAdapter<?> adapter) {
            // Every attach installs a new horizontal layout manager before setting the adapter; a
            // null adapter leaves the nested list empty.
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(
                    binding.getRoot().getContext(), LinearLayoutManager.HORIZONTAL, false
            ));
            // A fixed size lets RecyclerView skip resizing the nested list when its content
            // changes.
            binding.recyclerView.setHasFixedSize(true);

            binding.recyclerView.setAdapter(adapter);
        }
    }
}
