/*
 * Exposes the category screen's seven views as fields so the fragment can fill them directly; the
 * binding has no variables and observes nothing. mapBindings finds each view by the ids in
 * sViewsWithIds, and the constructor casts each slot to its view type. If a view's type changes in
 * the layout, its cast here throws. Its rebind methods do nothing and report no pending work.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;

/**
 * Binding for fragment_category: the product list with its category header, empty view and loader.
 */
public class FragmentCategoryBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 6 match the seven views one to one, and mapBindings is sized to 7 to hold
        // them.
        sViewsWithIds.put(R.id.scroll_view, 0);
        sViewsWithIds.put(R.id.header_container, 1);
        sViewsWithIds.put(R.id.header_image, 2);
        sViewsWithIds.put(R.id.description_text, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.empty_state_view, 5);
        sViewsWithIds.put(R.id.loading_view, 6);
    }

    @NonNull public final NestedScrollView scrollView;
    @NonNull public final LinearLayout headerContainer;
    @NonNull public final ImageView headerImage;
    @NonNull public final TextView descriptionText;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView emptyStateView;
    @NonNull public final ProgressBar loadingView;

    public FragmentCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentCategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so no observable ever reaches onFieldChange.
        super(bindingComponent, root, 0);
        this.scrollView = (NestedScrollView) bindings[0];
        this.headerContainer = (LinearLayout) bindings[1];
        this.headerImage = (ImageView) bindings[2];
        this.descriptionText = (TextView) bindings[3];
        this.recyclerView = (RecyclerView) bindings[4];
        this.emptyStateView = (TextView) bindings[5];
        this.loadingView = (ProgressBar) bindings[6];
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Empty because the binding holds no variables to push into the views, so whatever they show
     * is set through the public fields.
     */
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
        // Any variable is refused with false, since this binding declares none.
        return false;
    }
}
