/*
 * Binds a layout of a root LinearLayout, a toolbar and a currency list RecyclerView to a currency
 * list view model. The views are found once by mapBindings and handed to the base class; no
 * binding expression reads the model, so executeBindings only clears the dirty flags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

public class CurrencyListBinding extends ToolbarRecyclerBinding {
    
    @NonNull
    private final LinearLayout mboundView0;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id maps to its slot in the bindings array: toolbar to 1, list to 2, with the root
        // at 0.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.currency_list, 2);
    }
    
    /**
     * All bits are set at start, so a new binding reports pending work until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public CurrencyListBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 3 is the bindings array size: root, toolbar and list.
        this(
            bindingComponent,
            root,
            ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public CurrencyListBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
            ) {
        super(
                bindingComponent,
                root,
                0,
                (RecyclerView) bindings[2],
                (StyleableToolbar) bindings[1]);

        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        
        // Tags the root so the data binding library can find this binding from the view, then
        // queues the first rebind.
        setRootTag(root);
        invalidateAll();
    }
    /**
     @return true if the binding contains at least one pending binding.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }}

            return false;
        }
        
    /**
     Performs all binding operations.
    */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId) {
        return false;
    }
    
    /**
     Invalidates all binding expressions and requests new rebinding, if necessary.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 2 marks the view-model bit; executeBindings resets it to 0, after which
            // hasPendingBindings is false until the next invalidation.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
    
    /**
     * Sets the variable.
     *
     * @param variableId variable id
     * @param variable variable value.
     * @return true if set, otherwise false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Only id 4 is accepted, as the view model; other ids leave the binding unchanged and
            // return false.
            if (4 == variableId) {
                
                setViewModel((CurrencyListModel) variable);
            }
            else {
                variableSet = false;
            }
            
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CurrencyListModel ViewModel) {
        this.viewModel = ViewModel;
        invalidateAll();
    }
}
