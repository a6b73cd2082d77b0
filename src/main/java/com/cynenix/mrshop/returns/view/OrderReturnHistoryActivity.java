/*
 * Lists ReturnDetails records fetched by a HistoryLoader. onCreate wires the recycler view and
 * binds the loader to the layout as its model; each onResume asks the loader for the history. The
 * HistoryListener callbacks then either replace the rows or clear them and show an error.
 */
package com.cynenix.mrshop.returns.view;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import unnamed.HistoryLoader;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ReturnDetails;
import unnamed.ReturnHistoryAdapter;
import unnamed.ActivityOrderReturnHistoryBindingBase;

/**
 * Acts as the HistoryLoader's listener, so load results arrive only through the two callbacks
 * below.
 */
public final class OrderReturnHistoryActivity extends BaseActivity implements HistoryLoader.HistoryListener {

    @Nullable
    private HistoryLoader viewModel;
    private ActivityOrderReturnHistoryBindingBase binding;
    @Nullable
    private ReturnHistoryAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding contentView = DataBindingUtil.setContentView(this, R.layout.activity_order_return_history);
        Intrinsics.checkNotNullExpressionValue(contentView, "setContentView(...)");
        this.binding = (ActivityOrderReturnHistoryBindingBase) contentView;
        setBackButton(findViewById(R.id.toolbar));
        this.adapter = new ReturnHistoryAdapter(this);
        this.binding.recyclerView.setHasFixedSize(true);
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.binding.recyclerView.setAdapter(this.adapter);
        // Created here but not asked to load; the first load comes from onResume.
        this.viewModel = new HistoryLoader(this, this);
        this.binding.setModel(this.viewModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        HistoryLoader historyLoader = this.viewModel;
        // Runs on each resume, so the list refreshes after the user comes back from another
        // screen.
        if (historyLoader != null) {
            historyLoader.loadHistory();
        }
    }

    @Override
    public void onReturnHistorySuccess(@Nullable List<? extends ReturnDetails> returnHistory) {
        // Clearing before the null check means a null history leaves the list empty instead of
        // showing the previous rows.
        ReturnHistoryAdapter returnHistoryAdapter = this.adapter;
        if (returnHistoryAdapter != null) {
            returnHistoryAdapter.clear();
        }
        if (returnHistory != null) {
            if (returnHistoryAdapter != null) {
                returnHistoryAdapter.setItems(returnHistory);
            }
        }
    }

    @Override
    public void onReturnHistoryError() {
        // An error empties the list instead of keeping stale rows. It then shows a generic error
        // Snackbar.
        ReturnHistoryAdapter returnHistoryAdapter = this.adapter;
        if (returnHistoryAdapter != null) {
            returnHistoryAdapter.clear();
        }
        Snackbar.make(getWindow().getDecorView().getRootView(), getString(R.string.error_generic), Snackbar.LENGTH_LONG).show();
    }
}
