/*
 * Holds the views of the rewards-history screen, which a binding subclass fills in: the no-rewards
 * layout, a progress bar, the list and the toolbar. The constructor passes the root and the
 * observed-field count to ViewDataBinding and stores each view once. Subclasses supply
 * setRewardsViewModel, which receives the RewardsViewModel whose empty flag the layout reads.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.theme_based_layouts.ColoredPrimaryProgressBar;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/** Binding base of activity_rewards_history: the rewards list, its progress bar and the no-rewards notice. */
public abstract class RewardsHistoryBindingBase extends ViewDataBinding {
    public final LinearLayout noRewardsLayout;
    public final ColoredPrimaryProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final StyleableToolbar toolbar;
    /**
     * Null until a model is set; it is protected so the subclass can store and read it.
     */
    @Nullable
    protected RewardsViewModel rewardsViewModel;

    /**
     * localFieldCount is the number of observable fields the subclass watches, and it goes to
     * ViewDataBinding unchanged.
     */
    protected RewardsHistoryBindingBase(@Nullable DataBindingComponent bindingComponent, View root, int localFieldCount,
                                        LinearLayout noRewardsLayout, ColoredPrimaryProgressBar progressBar,
                                        RecyclerView recyclerView, StyleableToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.noRewardsLayout = noRewardsLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setRewardsViewModel(@Nullable RewardsViewModel rewardsViewModel);
}
