/*
 * Keeps the scratch screen in step with three observables of ScratchToWinViewModel. Each pass
 * reads the message, the scratching flag and the prize flag, and registers them in local slots 0
 * to 2. It then writes the message text, the cover's enabled state and the cover's visibility.
 * Registration makes ViewDataBinding call onFieldChange when any of these changes, which raises
 * the dirty flag; setViewModel and invalidateAll raise it directly. Without a model the message is
 * cleared and the cover is disabled but visible.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/**
 * Binding for activity_scratch_to_win: the game's message, the cover, which takes touches while
 * scratching is on and goes once the prize is won.
 */
public class ActivityScratchToWinBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * One flag covers the three fields and the model, so any change rewrites all three view
     * properties.
     */
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.scratch_image, 2);
        sViewsWithIds.put(R.id.prize_image, 3);
        sViewsWithIds.put(R.id.scratch_view, 4);
        sViewsWithIds.put(R.id.scratch_message, 5);
    }

    @NonNull public final Toolbar toolbar;
    @NonNull public final ImageView scratchImage;
    @NonNull public final ImageView prizeImage;
    /**
     * Typed only as View, because the binding sets nothing on it but its enabled state and
     * visibility.
     */
    @NonNull private final View scratchView;
    @NonNull private final TextView scratchMessage;
    @Nullable private ScratchToWinViewModel viewModel;

    public ActivityScratchToWinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: indexes 1 to 5 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivityScratchToWinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: the message (0), scratching on (1) and the prize won (2).
        super(bindingComponent, root, 3);
        this.toolbar = (Toolbar) bindings[1];
        this.scratchImage = (ImageView) bindings[2];
        this.prizeImage = (ImageView) bindings[3];
        this.scratchView = (View) bindings[4];
        this.scratchMessage = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public ScratchToWinViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable ScratchToWinViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any slot and any field id mark the binding dirty. Returning true tells ViewDataBinding
        // to request a rebind.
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
        ObservableField<String> message = viewModel != null ? viewModel.getMessage() : null;
        ObservableBoolean enabled = viewModel != null ? viewModel.getScratchEnabled() : null;
        ObservableBoolean won = viewModel != null ? viewModel.getPrizeWon() : null;
        // Registering null unregisters the slot, so after the model is cleared the old fields are
        // no longer listened to.
        updateRegistration(0, message);
        updateRegistration(1, enabled);
        updateRegistration(2, won);
        scratchMessage.setText(message != null ? message.get() : null);
        // The cover is disabled when there is no model or no flag, and whenever the flag is false.
        scratchView.setEnabled(enabled != null && enabled.get());
        // INVISIBLE rather than GONE keeps the cover's space in the layout. Once the prize flag is
        // true, the cover is hidden but its area stays reserved.
        scratchView.setVisibility(won != null && won.get() ? View.INVISIBLE : View.VISIBLE);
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
        // Variable id 4 is viewModel, as in the other bindings.
        if (variableId == 4) {
            setViewModel((ScratchToWinViewModel) variable);
            return true;
        }
        return false;
    }
}
