/*
 * Shows the order-completed screen. onCreate logs an "order_completed" screen view and event when
 * the trackers exist, then builds ThanksViewModel from the intent extras: the success flag (false
 * when absent), the message text and the order reference. It binds that model and clears the guest
 * session. Back runs the default handling first and then the view model's handleBack.
 */
package com.cynenix.mrshop.ordine;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.Objects;

import unnamed.ActivityThanksBinding;
import unnamed.AnalyticsTracker;
import unnamed.ScreenTracker;
import unnamed.ThanksViewModel;

public final class ThanksActivity extends BaseActivity {
    private ActivityThanksBinding binding;
    private ThanksViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Inflate view
        binding =  DataBindingUtil.setContentView(this, R.layout.activity_thanks);

        ScreenTracker analyticsTracker = getAnalyticsManager();
        if (analyticsTracker != null) {
            analyticsTracker.trackScreen(this, "order_completed");
        }
        AnalyticsTracker tracker = getFacebookAnalyticsManager();
        if (tracker != null) {
            tracker.trackEvent("order_completed");
        }

        setToolbar(binding.toolbar);

        //Setup view model
        viewModel = new ThanksViewModel(this,
                getIntent().getBooleanExtra("paymentOrderSuccess", false),
                getIntent().getStringExtra("paymentOrderText"),
                getIntent().getStringExtra("paymentOrderReference")
        );
        binding.setViewModel(viewModel);
        // Runs on every creation of this screen, including recreation, after the view model is
        // bound.
        clearGuestSession(true);
    }

    /**
     * viewModel is assigned in onCreate, so requireNonNull only throws if back arrives before
     * that; handleBack runs after the default handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Objects.requireNonNull(viewModel).handleBack();
    }
}
