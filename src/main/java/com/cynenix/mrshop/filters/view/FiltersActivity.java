/*
 * Shows the values of one facet, picked by the id in the launching intent's "Facet" extra. The
 * facet supplies the toolbar title, its own filters list and its multi-filter flag. A second Realm
 * query loads every FacetFilter with that facet's id, sorted by weight, and all of these go to the
 * adapter. If the Realm, a query or the facet is null, no adapter is set and the list stays empty.
 * The adapter is released when the activity is destroyed.
 */
package com.cynenix.mrshop.filters.view;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.jetbrains.annotations.Nullable;

import unnamed.ScreenTracker;
import unnamed.AnalyticsTracker;
import unnamed.FiltersBinding;
import unnamed.FacetFilter;
import unnamed.FiltersAdapter;
import unnamed.Facet;

public final class FiltersActivity extends BaseActivity {
   @Nullable
   private FiltersAdapter adapter;
   private FiltersBinding binding;

   /**
    * Shows the selection-error string as a short snackbar on the screen's root view.
    */
   public final void showSelectionError() {
      Snackbar.make(this.binding.getRoot(), this.getString(R.string.filter_selection_error), Snackbar.LENGTH_SHORT).show();
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_filters);
      this.binding = (FiltersBinding) contentBinding;
      ScreenTracker screenTracker = this.getAnalyticsManager();
      if (screenTracker != null) {
         screenTracker.trackScreen(this, "filters");
      }

      AnalyticsTracker analyticsTracker = this.getFacebookAnalyticsManager();
      if (analyticsTracker != null) {
         analyticsTracker.trackScreen("filters");
      }

      this.setBackButton(this.binding.toolbar);
      Realm realm = this.getRealm();
      if (realm != null) {
         RealmQuery facetQuery = realm.where(Facet.class);
         if (facetQuery != null) {
            // The facet is matched on its "id" field, and its values below on their facetId.
            RealmQuery idQuery = facetQuery.equalTo("id", this.getIntent().getStringExtra("Facet"));
            if (idQuery != null) {
               Facet facet = (Facet) idQuery.findFirst();
               if (facet != null) {
                  this.binding.toolbar.setTitle(facet.getName());
                  RealmList<FacetFilter> filters = facet.getFilters();
                  boolean isMultiFilter = facet.isMultiFilter();
                  Realm valuesRealm = this.getRealm();
                  RealmQuery valuesQuery;
                  RealmQuery facetValuesQuery;
                  RealmQuery sortedQuery;
                  RealmResults values;
                  // The sort is ascending, so lower weights come first. If any step in this chain
                  // is null, values stays null and the adapter is still built with the facet's own
                  // filters list.
                  if (valuesRealm != null
                     && (valuesQuery = valuesRealm.where(FacetFilter.class)) != null
                     && (facetValuesQuery = valuesQuery.equalTo("facetId", facet.getId())) != null
                     && (sortedQuery = facetValuesQuery.sort("weight")) != null) {
                     values = sortedQuery.findAll();
                  } else {
                     values = null;
                  }

                  this.adapter = new FiltersAdapter(this, filters, isMultiFilter, values, true);
                  this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                  this.binding.recyclerView.setAdapter(this.adapter);
               }
            }
         }
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      FiltersAdapter currentAdapter = this.adapter;
      if (currentAdapter != null) {
         // When onCreate found no facet, no adapter was made and this step is skipped.
         currentAdapter.release();
      }

   }
}
