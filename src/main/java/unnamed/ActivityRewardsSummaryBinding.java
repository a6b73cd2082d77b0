/*
 * Binds the rewards screen's points and value text views to RewardsSummaryViewModel through a
 * single dirty flag. setViewModel and invalidateAll raise the flag and request a rebind.
 * executeBindings lowers it and copies points() and value() into the two texts. Without a model
 * both texts are set to null. Nothing observable is registered, so a change inside the model
 * appears only after the next setViewModel or invalidateAll.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/**
 * Binding for activity_rewards_summary: the points and their worth, empty until a view model is set.
 */
public class ActivityRewardsSummaryBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * True from construction, so hasPendingBindings reports pending work before the first pass.
     */
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.rewards_points, 3);
        sViewsWithIds.put(R.id.rewards_value, 4);
    }

    @NonNull public final Toolbar toolbar;
    @NonNull public final ProgressBar progressBar;
    @NonNull private final TextView rewardsPoints;
    @NonNull private final TextView rewardsValue;
    @Nullable private RewardsSummaryViewModel viewModel;

    public ActivityRewardsSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: indexes 1 to 4 come from the ids below, and no layouts are included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityRewardsSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which matches onFieldChange never marking anything dirty.
        super(bindingComponent, root, 0);
        this.toolbar = (Toolbar) bindings[1];
        this.progressBar = (ProgressBar) bindings[2];
        this.rewardsPoints = (TextView) bindings[3];
        this.rewardsValue = (TextView) bindings[4];
        setRootTag(root);
        // Queues the first pass, which blanks both texts while no model is set.
        invalidateAll();
    }

    @Nullable
    public RewardsSummaryViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable RewardsSummaryViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Lowered before the views are written, so a setViewModel during the pass queues
            // another one.
            dirty = false;
        }
        rewardsPoints.setText(viewModel != null ? viewModel.points() : null);
        rewardsValue.setText(viewModel != null ? viewModel.value() : null);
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
            // The cast is unchecked, so an object of another type throws ClassCastException.
            setViewModel((RewardsSummaryViewModel) variable);
            return true;
        }
        return false;
    }
}
