package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/**
 * Binding for activity_drawer_main: the toolbar, the fragment container and the drawer's list.
 */
public class DrawerMainBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 0);
        sViewsWithIds.put(R.id.container, 1);
    }

    @NonNull public final StyleableToolbar toolbar;
    @NonNull public final FrameLayout container;
    /** The drawer's list; DrawerBuilder puts it in the slider, so it has no parent here. */
    @NonNull public final RecyclerView recyclerView;
    @Nullable private DrawerMainViewModel viewModel;

    public DrawerMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private DrawerMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (StyleableToolbar) bindings[0];
        this.container = (FrameLayout) bindings[1];
        this.recyclerView = new RecyclerView(root.getContext());
        this.recyclerView.setId(R.id.drawer_recycler_view);
        this.recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(root.getContext()));
        setRootTag(root);
    }

    @Nullable
    public DrawerMainViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable DrawerMainViewModel viewModel) {
        // Only stored: the drawer itself is built from the model by the activity.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 4) {
            setViewModel((DrawerMainViewModel) variable);
            return true;
        }
        return false;
    }
}
