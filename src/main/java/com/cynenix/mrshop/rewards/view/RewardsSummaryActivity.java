/*
 * Shows the rewards summary screen. It inflates a data-bound layout and creates a
 * RewardsSummaryViewModel with this activity as its listener, then waits for one of two callbacks.
 * When the information arrives, the view model is bound to the layout and the progress bar is
 * hidden. On a server error only the progress bar is hidden, and the layout stays unbound.
 */
package com.cynenix.mrshop.rewards.view;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.Nullable;

import unnamed.ActivityRewardsSummaryBinding;
import unnamed.RewardsSummaryViewModel;

/**
 * Activity to show a rewards summary
 */
public final class RewardsSummaryActivity extends BaseActivity implements RewardsSummaryViewModel.Listener {

    private ActivityRewardsSummaryBinding binding;
    @Nullable
    private RewardsSummaryViewModel viewModel;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rewards_summary);
        setTitle(getString(R.string.rewards));
        setBackButton(this.<Toolbar>findViewById(R.id.toolbar));
        // The view model is attached to the binding only in onInfoRetrieved, so the layout shows
        // no data until that callback fires.
        viewModel = new RewardsSummaryViewModel(this, this);
    }

    @Override
    public void onInfoRetrieved() {
        binding.progressBar.setVisibility(View.GONE);
        binding.setViewModel(viewModel);
        // Applies the bindings immediately instead of on the next frame, so the data appears at
        // the same time the progress bar disappears.
        binding.executePendingBindings();
    }

    @Override
    public void onServerError() {
        binding.progressBar.setVisibility(View.GONE);
    }

}
