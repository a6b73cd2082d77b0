/*
 * Lists the stored facets with a product count and passes filter changes on over the RxBus event
 * bus. A filter string from PRODUCTS_FILTER_UPDATED is kept and marked pending. It is posted as
 * PRODUCTS_UPDATE when the screen resumes or reset is tapped. Because this activity is registered
 * on the bus, its own post also reaches onProductsUpdate, which opens a progress dialog until
 * PRODUCTS_UPDATE_FINISHED closes it. PRODUCTS_COUNT_FINISHED refreshes the count and the rows.
 */
package com.cynenix.mrshop.filters.view;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import io.realm.RealmResults;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ScreenTracker;
import unnamed.FacetsBinding;
import unnamed.DialogUtils;
import unnamed.AnalyticsTracker;
import unnamed.Facet;
import unnamed.FacetsAdapter;
import unnamed.DbHelper;
import unnamed.FacetsViewModel;

public final class FacetsActivity extends BaseActivity implements FacetsViewModel.FacetsResetListener {
   @Nullable
   private FacetsAdapter adapter;
   private FacetsBinding binding;
   /**
    * Last filter string received or set by reset; it is never null, and empty means no filter.
    */
   @NotNull
   private String currentFilters = "";
   @Nullable
   private ProgressDialog dialog;
   @Nullable
   private FacetsViewModel viewModel;
   /**
    * Set when a filter change arrives and cleared on each send, so one change leads to one
    * PRODUCTS_UPDATE.
    */
   private boolean updatedFilters;

   public final void sendProductsUpdate() {
      RxBus.get().post("PRODUCTS_UPDATE", this.currentFilters);
      this.updatedFilters = false;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_facets);
      this.binding = (FacetsBinding) contentBinding;
      ScreenTracker screenTracker = this.getAnalyticsManager();
      if (screenTracker != null) {
         screenTracker.trackScreen(this, "filters_categories");
      }

      AnalyticsTracker analyticsTracker = this.getFacebookAnalyticsManager();
      if (analyticsTracker != null) {
         analyticsTracker.trackScreen("filters_categories");
      }

      this.setBackButton(this.binding.toolbar);
      DbHelper dbHelper = DbHelper.Companion.getInstance();
      RealmResults<Facet> facets = dbHelper.findAllFacets();
      this.adapter = new FacetsAdapter(this, facets, true);
      this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
      this.binding.recyclerView.setAdapter(this.adapter);
      this.viewModel = new FacetsViewModel(this, this);
      this.binding.setViewModel(this.viewModel);
      // Starts from the count in the launching intent, 0 when the extra is absent, until a
      // PRODUCTS_COUNT_FINISHED event replaces it.
      this.viewModel.setProductsCount(this.getIntent().getIntExtra("ProductsCount", 0));
      // Registered last, so the handlers that use the adapter and view model run only after both
      // exist; onDestroy unregisters so events stop reaching a finished activity.
      RxBus.get().register(this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      RxBus.get().unregister(this);
   }

   @Subscribe(
      tags = {@Tag("PRODUCTS_COUNT_FINISHED")}
   )
   public final void onProductsCountFinished(@Nullable Integer productsCount) {
      this.viewModel.setProductsCount(productsCount);
      // The reload has stored the list's facets anew, so the rows show the values now chosen.
      this.adapter.notifyDataSetChanged();
   }

   @Subscribe(
      tags = {@Tag("PRODUCTS_FILTER_UPDATED")}
   )
   public final void onProductsFilterUpdated(@Nullable String filter) {
      if (filter == null) {
         filter = "";
      }

      this.currentFilters = filter;
      this.updatedFilters = true;
   }

   @Subscribe(
      tags = {@Tag("PRODUCTS_UPDATE")}
   )
   public final void onProductsUpdate(@Nullable String filter) {
      // While a dialog is open, further PRODUCTS_UPDATE events leave it as it is rather than
      // opening a second one.
      if (this.dialog == null) {
         this.dialog = DialogUtils.showProgressDialog(this);
      }

   }

   @Subscribe(
      tags = {@Tag("PRODUCTS_UPDATE_FINISHED")}
   )
   public final void onProductsUpdatedFinished(@Nullable Boolean success) {
      DialogUtils.dismissDialog(this.dialog);
      // Clearing the field lets the next PRODUCTS_UPDATE open a new dialog.
      this.dialog = null;
      if (!success) {
         Snackbar.make(this.binding.getRoot(), this.getString(R.string.filters_reset_error), Snackbar.LENGTH_SHORT).show();
      }

   }

   @Override
   public void onResetClick() {
      // Reset sends an empty filter string at once, without waiting for onResume.
      this.currentFilters = "";
      this.sendProductsUpdate();
   }

   @Override
   public void onResume() {
      super.onResume();
      // For example, a PRODUCTS_FILTER_UPDATED that arrived while another screen was in front is
      // posted once when this screen returns.
      if (this.updatedFilters) {
         this.sendProductsUpdate();
      }

   }
}
