package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/** Binding for content_store: the store's name, address, phone and hours, from StoreViewModel's store. */
public class ContentLayoutBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.store_name, 1);
        sViewsWithIds.put(R.id.store_address, 2);
        sViewsWithIds.put(R.id.store_phone, 3);
        sViewsWithIds.put(R.id.store_hours, 4);
    }

    @NonNull public final TextView storeName;
    @NonNull public final TextView storeAddress;
    @NonNull public final TextView storePhone;
    @NonNull public final TextView storeHours;
    @Nullable private StoreViewModel viewModel;

    public ContentLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ContentLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the store (0).
        super(bindingComponent, root, 1);
        this.storeName = (TextView) bindings[1];
        this.storeAddress = (TextView) bindings[2];
        this.storePhone = (TextView) bindings[3];
        this.storeHours = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable StoreViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        ObservableField<Store> field = viewModel != null ? viewModel.getStore() : null;
        updateRegistration(0, field);
        Store store = field != null ? field.get() : null;
        storeName.setText(store != null ? store.getName() : null);
        storeAddress.setText(store != null ? store.getAddress() : null);
        storePhone.setText(store != null ? store.getPhone() : null);
        storeHours.setText(store != null ? store.getHours() : null);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 4) {
            setViewModel((StoreViewModel) variable);
            return true;
        }
        return false;
    }
}
