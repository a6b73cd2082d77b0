package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the expandable RecyclerView library (JitPack, not served here), under the names the
 * app uses: one row per parent item. The parent row itself shows its children (the app's adapter
 * puts them in a nested list and toggles ParentItem's expanded flag); child rows are not inserted.
 */
public abstract class ExpandableRecyclerAdapter<C, P extends ExpandableRecyclerAdapter.ParentItem<C>,
        PVH extends ExpandableRecyclerAdapter.ExpandableViewHolder, CVH extends ExpandableRecyclerAdapter.ExpandedViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum Orientation { VERTICAL, HORIZONTAL }

    /** A parent row and its children, collapsed at first. */
    public abstract static class ParentItem<C> {
        private boolean expanded;

        public abstract List<C> getChildren();

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }

    public abstract static class ExpandableViewHolder extends RecyclerView.ViewHolder {
        public ExpandableViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public abstract static class ExpandedViewHolder extends RecyclerView.ViewHolder {
        public ExpandedViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private final List<P> parents;

    public ExpandableRecyclerAdapter(ArrayList<P> parents, Orientation orientation) {
        this.parents = parents;
    }

    public abstract void onBindParentViewHolder(PVH holder, P parent, int position);

    public abstract void onBindChildViewHolder(CVH holder, C child, P parent, int position);

    public abstract void onParentClick(PVH holder, P parent);

    public abstract void onChildClick(PVH parentHolder, CVH childHolder, C child, P parent);

    public abstract PVH onCreateParentViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup child, int viewType);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateParentViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PVH parentHolder = (PVH) holder;
        P parent = parents.get(position);
        holder.itemView.setOnClickListener(v -> onParentClick(parentHolder, parent));
        onBindParentViewHolder(parentHolder, parent, position);
    }

    @Override
    public int getItemCount() {
        return parents.size();
    }
}
