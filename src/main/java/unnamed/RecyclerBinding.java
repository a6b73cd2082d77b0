/*
 * Binds a layout holding a toolbar and a recycler list, with a ListViewModel variable that no
 * binding expression reads. The constructor maps three views, finding the root by its tag and the
 * toolbar and list by id, and passes the latter two to the base class. With no observed fields,
 * executeBindings only clears the dirty flags, so a rebind changes nothing on screen.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/**
 * Class RecyclerBinding
 */
public class RecyclerBinding extends RecyclerBindingBase {

    /*****************
     *
     * The static members
     *
     ****************/

    @androidx.annotation.Nullable private static final IncludedLayouts sIncludes;

    /**
     * Maps the toolbar and list ids to slots 1 and 2; slot 0, the root, is found by tag.
     */
    @androidx.annotation.Nullable private static final SparseIntArray sViewsWithIds;

    /*****************
     *
     * The member fields
     *
     ****************/

    private long mDirtyFlags = -1L;

    @androidx.annotation.NonNull
    private final LinearLayout rootLayout;

    /*****************
     *
     * The initializer
     *
     ****************/

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.recycler_profile, 2);
    }

    /*****************
     *
     * The constructors
     *
     ****************/

    public RecyclerBinding(@androidx.annotation.Nullable final androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull final View root) {
        // 3 is the length of the bindings array: the root plus the two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public RecyclerBinding(final androidx.databinding.DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings ) {
        // The 0 says this binding watches no observable fields.
        super(bindingComponent, root, 0
                ,(RecyclerView) bindings[2],
                (StyleableToolbar) bindings[1]);

        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag served only mapBindings and is cleared once mapped.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /*****************
     *
     * The getter and setter methods
     *
     ****************/

    @Override
    public void setViewModel(@androidx.annotation.Nullable final ListViewModel viewModel) {
        // Only stores the value: no dirty bit is set and no rebind is requested, as nothing below
        // reads it.
        this.viewModel = viewModel;
    }

    /*****************
     *
     * The overwritten methods
     *
     ****************/

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No fields are registered, so no change is ever reported.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is the whole pass; it makes hasPendingBindings return false
        // afterwards.
        synchronized(this) {
            this.mDirtyFlags = 0;
        }

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 2 is the only flag this binding sets; any nonzero value counts as pending.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(final int variableId, final Object variableValue) {
        boolean variableSet = true;
        // Accepts the same variable id 4 as the order-return binding; any other id returns false.
        if (4 == variableId) {
            setViewModel((ListViewModel) variableValue);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

}
