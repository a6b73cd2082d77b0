/*
 * Shows the products of one existing return, looked up by an id passed in the intent. onCreate
 * wires the recycler view, keeps the toolbar for later titling and creates a ReturnViewModel bound
 * to the layout. Each onResume asks that model to load, and the Listener callbacks either fill the
 * list and title the toolbar with the order reference, or clear the list and show an error
 * Snackbar. The adapter can call onCustomProductInfoClick to show a product's custom details in a
 * dialog.
 */
package com.cynenix.mrshop.returns.view;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CustomProductInfo;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DialogUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ReturnDetails;
import unnamed.ReturnDetailsAdapter;
import unnamed.ReturnViewModel;
import kotlin.jvm.internal.StringCompanionObject;
import unnamed.ActivityOrderReturnDetailsBindingBase;

public final class OrderReturnDetailsActivity extends BaseActivity implements ReturnViewModel.Listener {

    /**
     * Intent extra key for the return id that onCreate reads.
     */
    @NotNull
    public static final String ID_KEY = "returnId";

    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    @Nullable
    private String returnId;
    /**
     * Kept from onCreate so that onReturnDetailsSuccess can retitle the toolbar.
     */
    @Nullable
    private StyleableToolbar mainToolbar;
    @Nullable
    private ReturnViewModel viewModel;
    private ActivityOrderReturnDetailsBindingBase binding;
    @Nullable
    private ReturnDetailsAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding contentView = DataBindingUtil.setContentView(this, R.layout.activity_order_return_details);
        Intrinsics.checkNotNullExpressionValue(contentView, "setContentView(...)");
        this.binding = (ActivityOrderReturnDetailsBindingBase) contentView;
        this.returnId = getIntent().getStringExtra(ID_KEY);
        StyleableToolbar styleableToolbar = findViewById(R.id.toolbar);
        this.mainToolbar = styleableToolbar;
        setBackButton(styleableToolbar);
        this.adapter = new ReturnDetailsAdapter(this);
        this.binding.recyclerView.setHasFixedSize(true);
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.binding.recyclerView.setAdapter(this.adapter);
        // Gets the return id even if the extra was absent; loading waits for onResume.
        this.viewModel = new ReturnViewModel(this, this.returnId, this);
        this.binding.setViewModel(this.viewModel);
    }

    @Override
    public void onReturnDetailsSuccess(@Nullable ReturnDetails returnDetails) {
        // Clearing before the null check means a null result shows an empty list.
        ReturnDetailsAdapter returnDetailsAdapter = this.adapter;
        if (returnDetailsAdapter != null) {
            returnDetailsAdapter.clear();
        }
        if (returnDetails != null) {
            StyleableToolbar styleableToolbar = this.mainToolbar;
            if (styleableToolbar != null) {
                StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                // Appends " %s" to the localized order_ref text and fills it with the order
                // reference; for a label "Order" and a reference "R12" the title reads "Order
                // R12".
                String format = String.format(getString(R.string.order_ref) + " %s", Arrays.copyOf(new Object[]{returnDetails.getOrderRef()}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                styleableToolbar.setTitle(format);
            }
            if (returnDetailsAdapter != null) {
                returnDetailsAdapter.setItems(returnDetails.getProducts());
            }
        }
    }

    @Override
    public void onReturnDetailsError() {
        // Unlike the success path, an error keeps the old title but drops any rows from an earlier
        // load.
        ReturnDetailsAdapter returnDetailsAdapter = this.adapter;
        if (returnDetailsAdapter != null) {
            returnDetailsAdapter.clear();
        }
        Snackbar.make(getWindow().getDecorView().getRootView(), getString(R.string.error_generic), Snackbar.LENGTH_LONG).show();
    }

    /**
     * A null list shows nothing; otherwise the items appear in a dialog with an empty title and
     * the platform Cancel label, and a click on that button dismisses it.
     */
    public final void onCustomProductInfoClick(@Nullable List<? extends CustomProductInfo> customInfo) {
        if (customInfo != null) {
            DialogUtils.showItemList(this, "", customInfo, getString(android.R.string.cancel), (dialog, id) -> dismissDialog(dialog, id));
        }
    }

    /**
     * Ignores id and only dismisses the dialog.
     */
    public static final void dismissDialog(DialogInterface dialog, int id) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the details refresh when the user comes back.
        ReturnViewModel returnViewModel = this.viewModel;
        if (returnViewModel != null) {
            returnViewModel.loadReturnDetails();
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
