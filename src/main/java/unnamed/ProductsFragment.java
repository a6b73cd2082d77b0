/*
 * Shows a paged grid of products and keeps it in step with sorting, filtering and the host
 * activity's sort and filter controls. onCreateView builds the grid, adapter and scroll listener,
 * reads the listing mode from the arguments, then starts the first load through onRefresh and
 * loadProducts. In REST mode each response goes through handleProductsResponse, which updates sort
 * orders, facets, the count, the category header and the product rows, and pages are counted by
 * page. With the Shopify flag set, loadShopifyProducts fetches pages by cursor instead, and
 * updateProductList applies them on the UI thread. binding and scrollListener must be set before
 * any reload, and RxBus events for filter and wishlist changes arrive between onAttach and
 * onDetach.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.MrShopApplication;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.base.view.SortFiltersActivity;
import com.cynenix.mrshop.model.SortOrder;
import com.hwangjr.rxbus.Bus;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import retrofit2.Call;

/**
 * The listing mode is fixed once in onCreateView from the arguments. loadProducts then tries
 * productsWebPath first, then the special offers, new, gift and brand flags in that order, and
 * falls back to the category endpoint.
 */
public final class ProductsFragment extends ActivityHolder {
    @Nullable
    private ProductsAdapter adapterProducts;
    /**
     * REST page number, starting at 1. onRefresh resets it to 1, and handleProductsArray is the
     * only place that advances it, once for each page that parses to at least one product. While
     * it is 1, an arriving page replaces the list instead of extending it.
     */
    private int page = 1;

    /**
     * Shopify cursor for the next request. null means the next page is the first, so
     * updateProductList clears the list before adding. onRefresh resets it, and each non-empty
     * Shopify page sets it from its last product.
     */
    @Nullable
    private String paginationValue;

    /**
     * For Shopify, a null or empty id makes loadShopifyProducts fetch products with no category.
     * The REST category request receives it as is, even when null.
     */
    @Nullable
    private String categoryId;
    /**
     * Facets for lists that are not the showcase. The showcase list keeps its facets through
     * AppStateUtils instead, so this field is ignored there by the web-path and category requests.
     */
    @Nullable
    private String encodedFacets;
    /**
     * Set in onCreateView. Each read first checks it for null and throws an uninitialized-property
     * exception if it is still unset.
     */
    private FragmentCategoryBinding binding;
    /**
     * True when there are no arguments, or when the categoryId argument equals the app config's
     * showcase category id in string form.
     */
    private boolean showcaseScreen;
    /**
     * The special offers, new, brand and gift flags are independent booleans. When more than one
     * is set, loadProducts's order decides which one applies, and onResume's analytics follow a
     * separate order in which gift lists are tracked as categories.
     */
    private boolean specialOffersFlag;
    private boolean newProductsFlag;
    private boolean brandsProductsFlag;
    private boolean giftProductsFlag;

    @Nullable
    private String brandId;
    /**
     * Product count from the last REST response, or 0 after a failed one. It is posted as
     * PRODUCTS_COUNT_FINISHED and handed to the filters screen by openFilters.
     */
    private int currentCount;

    /**
     * Created and stored by createScrollListener. Its loading flag is set to true by
     * showEmptyState and reset to false by onRefresh and by each page that arrives.
     */
    private EndlessScrollListener scrollListener;

    @Nullable
    private GridLayoutManager mLayoutManager;

    /**
     * 3 or 4 on tablets (portrait or landscape), otherwise 1 or 2 depending on the configured
     * product layout. It is also the span given to full-width rows.
     */
    private int numColumns;
    /**
     * When set, this path takes precedence over every listing flag in loadProducts.
     */
    @Nullable
    private String productsWebPath;
    /**
     * Shopify sort key and reverse flag come from the arguments and are passed unchanged to every
     * Shopify request.
     */
    @Nullable
    private String shopifySortKey;
    private boolean shopifyReverse;

    /**
     * Keeps loadProducts from starting a second Shopify request while one is in flight.
     * loadShopifyProducts sets it, both of its callbacks clear it, and onActivityResult clears it
     * as well.
     */
    private boolean shopifyLoading;

    /**
     * Last REST request issued. It is cancelled before the next one starts, so a stale page is not
     * merged after a sort or filter change.
     */
    @Nullable
    private Call<JsonObject> responseFuture;

    /**
     * Holds the sort orders from the latest response and the selected one, whose key goes with
     * every REST request.
     */
    @NotNull
    private SortManager sortManager = new SortManager();

    public ProductsFragment() {
    }

    /**
     * PRODUCTS_UPDATE subscriber carrying new encoded facets. An empty string is stored as null,
     * then resetList reloads from page 1.
     */
    @Subscribe(tags = {@Tag("PRODUCTS_UPDATE")})
    public final void onProductsUpdated(@Nullable String encodedFacets) {
        // The showcase list persists its facets where loadProducts reads them back, using the base
        // activity as context or, if that is null, the fragment's context.
        if (this.showcaseScreen) {
            AppStateUtils.saveEncodedFacets(this.getBaseActivity() != null ? this.getBaseActivity() : this.getContext(), TextUtils.isEmpty(encodedFacets) ? null : encodedFacets);
        } else {
            this.encodedFacets = TextUtils.isEmpty(encodedFacets) ? null : encodedFacets;
        }

        this.resetList();
    }

    /**
     * WISHLIST_UPDATE subscriber. It passes the changed product to the adapter, which must already
     * exist, since checkNotNull throws while adapterProducts is null.
     */
    @Subscribe(tags = {@Tag("WISHLIST_UPDATE")})
    public final void onProductsUpdated(@Nullable Product product) {
        ProductsAdapter adapter = this.adapterProducts;
        Intrinsics.checkNotNull(adapter);
        adapter.updateProduct(product);
    }

    /**
     * Used for the first load: starts the reload, then shows the spinner. The current items stay
     * until the new page replaces them.
     */
    private void refreshAndShowLoader() {
        this.onRefresh();
        FragmentCategoryBinding binding = this.binding;
        // throwUninitializedPropertyAccessException always throws, so the null assignment after it
        // is never reached. Every binding and scrollListener read below repeats this guard.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        binding.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike onRefresh, this clears the adapter up front, so old products vanish while the spinner
     * shows. Sort, filter and availability changes use it.
     */
    private void resetList() {
        BaseProductsAdapter adapter = this.adapterProducts;
        Intrinsics.checkNotNull(adapter);
        adapter.clearItems();
        FragmentCategoryBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.emptyStateView.setVisibility(View.GONE);
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.loadingView.setVisibility(View.VISIBLE);
        this.onRefresh();
    }

    /**
     * Shows the end-of-data state: the spinner and footer are hidden and the listener is left in
     * its loading state.
     */
    private void showEmptyState() {
        FragmentCategoryBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        binding.loadingView.setVisibility(View.GONE);
        EndlessScrollListener footer = this.scrollListener;
        if (footer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollListener");
            footer = null;
        }

        // The listener stays in its loading state until onRefresh or an arriving page sets it back
        // to false.
        footer.setLoading(true);
        BaseProductsAdapter adapter = this.adapterProducts;
        Intrinsics.checkNotNull(adapter);
        adapter.hideFooter();
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        // The empty view appears only when no items remain. An empty later page therefore leaves
        // the earlier pages on screen.
        binding.emptyStateView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Issues the request for the current page or cursor, picking the endpoint from the listing
     * mode. Every REST callback goes through dispatchProductsResponse into handleProductsResponse.
     */
    private final void loadProducts() {
        if (FeatureFlags.INSTANCE.isShopify()) {
            // A Shopify request already in flight makes this call a no-op. Nothing is cancelled on
            // this path.
            if (!shopifyLoading) {
                loadShopifyProducts();
            }
            return;
        }

        try {
            // Exceptions from cancelling are printed and ignored, so a new request is still
            // issued.
            Call<JsonObject> pendingCall = this.responseFuture;
            if (pendingCall != null) {
                pendingCall.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.productsWebPath != null) {
            ProductApi api = ProductApi.INSTANCE;
            BaseActivity activity = this.getBaseActivity();
            Intrinsics.checkNotNull(activity);
            String webPath = this.productsWebPath;
            int currentPage = this.page;
            // The showcase list reads its facets from AppStateUtils, where onProductsUpdated
            // stored them. Other lists use the field.
            String facets = this.showcaseScreen ? AppStateUtils.getEncodedFacets(this.getBaseActivity()) : this.encodedFacets;
            SortOrder sortOrder = this.sortManager.getSelectedSortOrder();
            this.responseFuture = api.getProducts(activity, webPath, currentPage, false, facets, sortOrder != null ? sortOrder.getKey() : null, new ResponseCallback<JsonObject>() {
                @Override
                public void onResult(@Nullable JsonObject result) {
                    dispatchProductsResponse(ProductsFragment.this, result);
                }
            });
        } else if (this.specialOffersFlag) {
            BaseActivity activity = this.getBaseActivity();
            Intrinsics.checkNotNull(activity);
            SortOrder sortOrder = this.sortManager.getSelectedSortOrder();
            this.responseFuture = ProductApi.getSpecialOffers(activity, sortOrder != null ? sortOrder.getKey() : null, this.page, false, new ResponseCallback<JsonObject>() {
                @Override
                public void onResult(@Nullable JsonObject result) {
                    dispatchProductsResponse(ProductsFragment.this, result);
                }
            });
        } else if (this.newProductsFlag) {
            BaseActivity activity = this.getBaseActivity();
            Intrinsics.checkNotNull(activity);
            SortOrder sortOrder = this.sortManager.getSelectedSortOrder();
            this.responseFuture = ProductApi.getNewProducts(activity, sortOrder != null ? sortOrder.getKey() : null, this.page, false, this.encodedFacets, new ResponseCallback<JsonObject>() {
                @Override
                public void onResult(@Nullable JsonObject result) {
                    dispatchProductsResponse(ProductsFragment.this, result);
                }
            });
        } else if (this.giftProductsFlag) {
            BaseActivity activity = this.getBaseActivity();
            Intrinsics.checkNotNull(activity);
            SortOrder sortOrder = this.sortManager.getSelectedSortOrder();
            this.responseFuture = ProductApi.getGiftProducts(activity, sortOrder != null ? sortOrder.getKey() : null, this.page, false, new ResponseCallback<JsonObject>() {
                @Override
                public void onResult(@Nullable JsonObject result) {
                    dispatchProductsResponse(ProductsFragment.this, result);
                }
            });
        } else if (this.brandsProductsFlag && this.brandId != null) {
            BaseActivity activity = this.getBaseActivity();
            Intrinsics.checkNotNull(activity);
            String currentBrandId = this.brandId;
            Intrinsics.checkNotNull(currentBrandId);
            SortOrder sortOrder = this.sortManager.getSelectedSortOrder();
            this.responseFuture = ProductApi.getBrandProducts(activity, currentBrandId, sortOrder != null ? sortOrder.getKey() : null, this.page, false, this.encodedFacets, new ResponseCallback<JsonObject>() {
                @Override
                public void onResult(@Nullable JsonObject result) {
                    dispatchProductsResponse(ProductsFragment.this, result);
                }
            });
        } else {
            BaseActivity activity = this.getBaseActivity();
            Intrinsics.checkNotNull(activity);
            String currentCategoryId = this.categoryId;
            SortOrder sortOrder = this.sortManager.getSelectedSortOrder();
            // The category request also serves showcase lists, and categoryId may be null here.
            this.responseFuture = ProductApi.getCategoryProducts(activity, currentCategoryId, sortOrder != null ? sortOrder.getKey() : null, this.showcaseScreen ? AppStateUtils.getEncodedFacets(this.getBaseActivity()) : this.encodedFacets, this.page, false, new ResponseCallback<JsonObject>() {
                @Override
                public void onResult(@Nullable JsonObject result) {
                    dispatchProductsResponse(ProductsFragment.this, result);
                }
            });
        }

    }

    /**
     * Static bridge from the REST callbacks to the private handler.
     */
    public static final void dispatchProductsResponse(ProductsFragment fragment, JsonObject result) {
        fragment.handleProductsResponse(result);
    }

    /**
     * Applies one REST page. A null result counts as failure: it reports PRODUCTS_UPDATE_FINISHED
     * as false and a count of 0, then shows the end-of-data state.
     */
    private void handleProductsResponse(JsonObject result) {
        if (result == null) {
            RxBus.get().post("PRODUCTS_UPDATE_FINISHED", false);
            this.currentCount = 0;
            RxBus.get().post("PRODUCTS_COUNT_FINISHED", this.currentCount);
            this.showEmptyState();
        } else {
            EndlessScrollListener footer = this.scrollListener;
            if (footer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scrollListener");
                footer = null;
            }

            // Lets the scroll listener request the next page again once this one is applied.
            footer.setLoading(false);
            BaseProductsAdapter adapter = this.adapterProducts;
            Intrinsics.checkNotNull(adapter);
            adapter.hideFooter();
            // The host must be a SortFiltersActivity or this cast throws. A null activity is
            // passed on, and each apply method then logs and skips.
            SortFiltersActivity activity = (SortFiltersActivity) this.getActivity();
            SortManager currentSortManager = this.sortManager;
            JsonHelper.Companion json = JsonHelper.Companion;
            // Sort orders are replaced from every response before the controls are updated, so the
            // dialog always lists the latest set.
            currentSortManager.setSortOrders(json.parseArray(result.get("sort_orders")));
            this.applySortOrders(activity);
            this.applyFacets(json.parseArray(result.get("facets")), activity);
            // The response must contain a numeric "count". A missing key makes get return null and
            // the call throw.
            this.currentCount = result.get("count").getAsInt();
            RxBus.get().post("PRODUCTS_COUNT_FINISHED", this.currentCount);
            this.bindCategoryHeader(json.parseObject(result.get("category")), activity);
            // Products are applied last, after sorting, facets and the header, and this step
            // advances page when it adds rows.
            this.handleProductsArray(json.parseArray(result.get("result")));
        }

    }

    /**
     * Entry point for Shopify pages. updateProductList runs on the UI thread, and if there is no
     * base activity the page is dropped without any UI change.
     */
    public final void showProducts(List<? extends Product> products) {
        Activity activity = this.getBaseActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> updateProductList(products, ProductsFragment.this));
        }

    }

    /**
     * With no sort orders, the sort and filter controls are disabled but left visible. With some,
     * sort is shown and enabled. UI changes are skipped once the fragment is no longer added.
     */
    public final void applySortOrders(SortFiltersActivity activity) {
        if (activity == null) {
            Logger.tag("PF").log("SortFiltersActivity was null in manageSortOrders");
        } else {
            if (this.sortManager.getSortOrders().size() == 0) {
                if (this.isAdded()) {
                    activity.setSortFilterEnabled(false);
                }
            } else if (this.isAdded()) {
                activity.setSortVisible(true);
                activity.setSortFilterEnabled(true);
            }
        }

    }

    /**
     * Builds a single-choice dialog from the current sort orders. Labels keep the list's order so
     * the tapped index maps straight back to its SortOrder.
     */
    public final void showSortDialog() {
        ScreenTracker screenTracker = this.getScreenTracker();
        Intrinsics.checkNotNull(screenTracker);
        screenTracker.trackScreen(this.getBaseActivity(), "sort_products");
        AnalyticsTracker analyticsTracker = this.getAnalyticsTracker();
        if (analyticsTracker != null) {
            analyticsTracker.trackEvent("sort_products");
        }

        List sortOrders = this.sortManager.getSortOrders();
        String[] items = new String[sortOrders.size()];
        int size = sortOrders.size();
        // -1 leaves the dialog without a preselected item
        int selectedIndex = -1;

        // If several orders are flagged selected, the last one becomes the preselected item.
        for (int index = 0; index < size; ++index) {
            items[index] = ((SortOrder) sortOrders.get(index)).getLabel();
            if (((SortOrder) sortOrders.get(index)).isSelected()) {
                selectedIndex = index;
            }
        }

        BaseActivity activity = this.getBaseActivity();
        Intrinsics.checkNotNull(activity);
        // A tap applies the choice at once; there is no confirm button.
        new AlertDialog.Builder(activity).setSingleChoiceItems(items, selectedIndex, (dialog, which) -> {
            onSortOrderSelected(sortOrders, ProductsFragment.this, dialog, which);
        }).show();
    }

    /**
     * Closes the dialog and marks the tapped order selected in the manager. resetList then reloads
     * from page 1 with its key.
     */
    public static final void onSortOrderSelected(List sortOrders, ProductsFragment fragment, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(sortOrders, "$sortOrders");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
        SortOrder selection = (SortOrder) sortOrders.get(which);
        selection.setSelected(true);
        fragment.sortManager.select(selection);
        fragment.resetList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 with a non-null Intent triggers a reload from page 1 with the
        // spinner. onRefresh runs before the Shopify flag is cleared, so a Shopify request still
        // in flight makes this reload's load a no-op.
        if (resultCode == 3 && data != null) {
            this.onRefresh();
            FragmentCategoryBinding binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }

            binding.loadingView.setVisibility(View.VISIBLE);
            this.shopifyLoading = false;
        }

    }

    /**
     * This must run before onRefresh. onRefresh and showEmptyState throw while
     * scrollListener is unset, which is why onCreateView installs it before the
     * first load.
     */
    public final EndlessScrollListener createScrollListener() {
        // Needs both adapterProducts and binding, so it can only run in onCreateView after both
        // are set.
        ProductsAdapter adapter = this.adapterProducts;
        Intrinsics.checkNotNull(adapter);
        FragmentCategoryBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        NestedScrollView scrollView = binding.scrollView;
        EndlessScrollListener listener = new ProductsScrollListener(this, adapter, scrollView);
        // Kept in the field so the reload and response paths can reset its state. The same
        // instance is returned for registration as a scroll-change listener.
        this.scrollListener = listener;
        return listener;
    }

    // Loads the next page when the footer of the list is reached
    public static final class ProductsScrollListener extends EndlessScrollListener {
        public final ProductsFragment fragment;

        public ProductsScrollListener(ProductsFragment fragment, ProductsAdapter adapter, NestedScrollView scrollView) {
            super(adapter, scrollView);
            this.fragment = fragment;
        }

        @Override
        public void onLoadMore() {
            // The next request reuses the current page or cursor. Both already point past the last
            // page shown, because each arriving page advances them.
            ProductsFragment.reloadProducts(this.fragment);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The menu is inflated before the superclass adds its own items.
        inflater.inflate(com.cynenix.gmsoftair.R.menu.menu_products, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Setup order matters: the adapter and binding must exist before createScrollListener, and the
     * listener must exist before refreshAndShowLoader starts the first load.
     */
    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, com.cynenix.gmsoftair.R.layout.fragment_category, container, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        this.binding = (FragmentCategoryBinding) inflated;
        ScreenTracker screenTracker = this.getScreenTracker();
        Intrinsics.checkNotNull(screenTracker);
        screenTracker.trackScreen(this.getBaseActivity(), "products");
        AnalyticsTracker analyticsTracker = this.getAnalyticsTracker();
        if (analyticsTracker != null) {
            analyticsTracker.trackEvent("products");
        }

        FragmentCategoryBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        binding.recyclerView.setHasFixedSize(false);
        MrShopApplication.Companion application = MrShopApplication.Companion;
        int columns;
        // For example, a tablet in landscape gets 4 columns, and a phone with the new product
        // layout gets 1.
        if (application.isTablet()) {
            columns = application.isPortrait() ? 3 : 4;
        } else {
            // On phones the app config must be available, or checkNotNull throws.
            AppConfig appConfig = ConfigHelper.getAppConfig(this.getActivity());
            Intrinsics.checkNotNull(appConfig);
            int layout = appConfig.getLayout();
            columns = AppConfig.ProductLayout.Companion.fromValue(layout) == AppConfig.ProductLayout.NEW_LAYOUT ? 1 : 2;
        }

        this.numColumns = columns;
        this.mLayoutManager = new GridLayoutManager(this.getActivity(), this.numColumns);
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        binding.recyclerView.setLayoutManager(this.mLayoutManager);
        BaseActivity baseActivity = this.getBaseActivity();
        Intrinsics.checkNotNull(baseActivity);
        this.adapterProducts = new ProductsAdapter(this, baseActivity);
        GridLayoutManager layoutManager = this.mLayoutManager;
        Intrinsics.checkNotNull(layoutManager);
        // View type 1 fills one column, and type 2 spans the whole row. For example, with 2
        // columns a type 2 row takes span 2 while products sit two to a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                BaseProductsAdapter adapter = ProductsFragment.this.adapterProducts;
                Intrinsics.checkNotNull(adapter);
                switch (adapter.getItemViewType(position)) {
                    case 1:
                        return 1;
                    case 2:
                        return ProductsFragment.this.numColumns;
                    default:
                        return -1;
                }
            }
        });
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        binding.recyclerView.setAdapter(this.adapterProducts);
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        // The NestedScrollView, not the RecyclerView, does the scrolling, so paging is driven by
        // its scroll-change events.
        binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(this.createScrollListener());
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        // Turns off the RecyclerView's own nested scrolling so it scrolls as part of the outer
        // view.
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.categoryId = arguments.getString("categoryId");
            boolean showcase;
            // Without an app config the list is never treated as the showcase, even for the
            // showcase id.
            if (ConfigHelper.getAppConfig(this.getBaseActivity()) != null) {
                String currentCategoryId = this.categoryId;
                AppConfig appConfig = ConfigHelper.getAppConfig(this.getBaseActivity());
                Intrinsics.checkNotNull(appConfig);
                showcase = Intrinsics.areEqual(currentCategoryId, String.valueOf(appConfig.getShowcaseCategoryId()));
            } else {
                showcase = false;
            }

            this.showcaseScreen = showcase;
            this.specialOffersFlag = arguments.getBoolean("specialOffersFlag", false);
            this.newProductsFlag = arguments.getBoolean("newProductsFlag", false);
            this.brandsProductsFlag = arguments.getBoolean("brandsProductsFlag", false);
            this.giftProductsFlag = arguments.getBoolean("giftListProductsFlag", false);
            this.brandId = arguments.getString("brandId");
            // Initial facets come from the "encodedFacetsFlag" argument.
            this.encodedFacets = arguments.getString("encodedFacetsFlag");
            this.productsWebPath = arguments.getString("productsWebPath");
            this.shopifySortKey = arguments.getString("shopifySort");
            this.shopifyReverse = arguments.getBoolean("shopifyReverse", false);
            // A non-empty orderFlag preselects a sort order by key before the first load, so the
            // first request already carries it.
            String orderFlag = arguments.getString("orderFlag");
            if (!TextUtils.isEmpty(orderFlag)) {
                SortManager currentSortManager = this.sortManager;
                Intrinsics.checkNotNull(orderFlag);
                currentSortManager.selectByKey(orderFlag);
            }
        } else {
            // With no arguments, the fragment shows the configured showcase category. categoryId
            // stays null if there is no config.
            this.showcaseScreen = true;
            AppConfig appConfig = ConfigHelper.getAppConfig(this.getBaseActivity());
            this.categoryId = appConfig != null ? appConfig.getShowcaseCategoryId() : null;
        }

        // Lets onCreateOptionsMenu add this fragment's menu items.
        this.setHasOptionsMenu(true);
        this.refreshAndShowLoader();
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        // Paired with the registration in onAttach, so bus events stop once the fragment leaves
        // its activity.
        Bus registry = RxBus.get();
        if (registry != null) {
            registry.unregister(this);
        }

        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        // The action_notifications item opens the cart. It is reported as handled even when no
        // activity or navigator is available.
        if (itemId == com.cynenix.gmsoftair.R.id.action_notifications) {
            BaseActivity activity = this.getBaseActivity();
            if (activity != null) {
                AppNavigator navigator = activity.getNavigator();
                if (navigator != null) {
                    navigator.openCart();
                }
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Static bridge used by ProductsScrollListener to reach the private loadProducts.
     */
    public static final void reloadProducts(ProductsFragment fragment) {
        fragment.loadProducts();
    }

    /**
     * Restarts paging without clearing the adapter. The old items are replaced when the first page
     * arrives, because page is 1 or the cursor is null. scrollListener must already be set.
     */
    public final void onRefresh() {
        EndlessScrollListener footer = this.scrollListener;
        if (footer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollListener");
            footer = null;
        }

        footer.setScrollPosition(0);
        footer = this.scrollListener;
        if (footer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollListener");
            footer = null;
        }

        footer.setLoading(false);
        this.page = 1;
        this.paginationValue = null;
        this.loadProducts();
    }

    /**
     * The fragment hears the bus from onAttach to onDetach, so the filters screen's updates reach
     * it while the shell is paused, and a fragment that is never resumed is still unregistered.
     */
    @Override
    public void onAttach(@NotNull Context context) {
        // RxBus.get() is null-checked before registering, as in onDetach.
        super.onAttach(context);
        Bus registry = RxBus.get();
        if (registry != null) {
            registry.register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics checks special offers, new and brand flags in that order. Gift lists and plain
        // categories both fall to trackCategory.
        if (this.specialOffersFlag) {
            BaseActivity activity = this.getBaseActivity();
            Intrinsics.checkNotNull(activity);
            ScreenTracker tracker = activity.getAnalyticsManager();
            Intrinsics.checkNotNull(tracker);
            tracker.trackSpecialOffers();
        } else if (this.newProductsFlag) {
            BaseActivity activity = this.getBaseActivity();
            Intrinsics.checkNotNull(activity);
            ScreenTracker tracker = activity.getAnalyticsManager();
            Intrinsics.checkNotNull(tracker);
            tracker.trackNewProducts();
        } else if (this.brandsProductsFlag) {
            BaseActivity activity = this.getBaseActivity();
            Intrinsics.checkNotNull(activity);
            ScreenTracker tracker = activity.getAnalyticsManager();
            Intrinsics.checkNotNull(tracker);
            tracker.trackBrands();
        } else {
            BaseActivity activity = this.getBaseActivity();
            Intrinsics.checkNotNull(activity);
            ScreenTracker tracker = activity.getAnalyticsManager();
            Intrinsics.checkNotNull(tracker);
            tracker.trackCategory();
        }

        // Reload the list as soon as one of the shown products is no longer available
        BaseProductsAdapter adapter = this.adapterProducts;
        Intrinsics.checkNotNull(adapter);
        Iterator iterator = adapter.getItems().iterator();
        while (iterator.hasNext()) {
            Product item = (Product) iterator.next();
            // Null items are skipped. The loop breaks after the first reset, so resetList runs at
            // most once per resume.
            if (item != null && !item.isAvailable()) {
                this.resetList();
                break;
            }
        }

    }

    public final void openFilters() {
        BaseActivity activity = this.getBaseActivity();
        Intrinsics.checkNotNull(activity);
        AppNavigator navigator = activity.getNavigator();
        Intrinsics.checkNotNull(navigator);
        // The filters screen receives the count from the latest REST response.
        navigator.openFilters(this.currentCount);
    }

    public final void openProduct(@NotNull String productId) {
        BaseActivity activity = this.getBaseActivity();
        Intrinsics.checkNotNull(activity);
        AppNavigator navigator = activity.getNavigator();
        Intrinsics.checkNotNull(navigator);
        navigator.openProductDetail(productId);
    }

    /**
     * Sets the in-flight flag before building the request so loadProducts skips overlapping calls.
     * Both callbacks clear it again.
     */
    public final void loadShopifyProducts() {
        this.shopifyLoading = true;
        String currentCategoryId = this.categoryId;
        // With a category id, the products come from that category's result. Otherwise the
        // unfiltered product request is used. Both send the same cursor, sort key and reverse
        // flag.
        if (currentCategoryId != null && currentCategoryId.length() != 0) {
            BaseActivity activity = this.getBaseActivity();
            Intrinsics.checkNotNull(activity);
            ShopifyLoginRepository repository = new ShopifyLoginRepository(activity);
            String requestCategoryId = this.categoryId;
            Intrinsics.checkNotNull(requestCategoryId);
            String sortKey = this.shopifySortKey;
            boolean reverse = this.shopifyReverse;
            String cursor = this.paginationValue;
            ResultCallback<Category> callback = new ResultCallback<Category>() {
                @Override
                public void onError(@NotNull ApiError error) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    // On error an empty page is shown, which updateProductList treats as end of
                    // data. Products already listed stay.
                    dispatchProducts(ProductsFragment.this, CollectionsKt.emptyList());
                    ProductsFragment.setShopifyLoading(ProductsFragment.this, false);
                }

                @Override
                public void onResult(@NotNull Category result) {
                    Intrinsics.checkNotNullParameter(result, "result");
                    ProductsFragment.setShopifyLoading(ProductsFragment.this, false);
                    // The flag is cleared before the page is handed to the UI thread, so a scroll
                    // during that hand-off can already request the next cursor.
                    dispatchProducts(ProductsFragment.this, result.getProducts());
                }
            };
            repository.getProductsByCategory(requestCategoryId, 20, cursor, sortKey, reverse, callback);
        } else {
            BaseActivity activity = this.getBaseActivity();
            Intrinsics.checkNotNull(activity);
            ShopifyLoginRepository repository = new ShopifyLoginRepository(activity);
            String sortKey = this.shopifySortKey;
            boolean reverse = this.shopifyReverse;
            String cursor = this.paginationValue;
            ResultCallback<List<? extends Product>> callback = new ResultCallback<List<? extends Product>>() {
                @Override
                public void onError(@NotNull ApiError error) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    dispatchProducts(ProductsFragment.this, CollectionsKt.emptyList());
                    ProductsFragment.setShopifyLoading(ProductsFragment.this, false);
                }

                @Override
                public void onResult(@NotNull List<? extends Product> products) {
                    Intrinsics.checkNotNullParameter(products, "products");
                    ProductsFragment.setShopifyLoading(ProductsFragment.this, false);
                    dispatchProducts(ProductsFragment.this, products);
                }
            };
            // default-arguments variant: mask 4 leaves the third argument at its default
            repository.fetchProducts(20, cursor, null, sortKey, reverse, callback);
        }

    }

    public static final void dispatchProducts(ProductsFragment fragment, List products) {
        fragment.showProducts(products);
    }

    /**
     * Static setter the repository callbacks use to clear the in-flight flag.
     */
    public static final void setShopifyLoading(ProductsFragment fragment, boolean shopifyLoading) {
        fragment.shopifyLoading = shopifyLoading;
    }

    /**
     * The header is shown only when the response has a "category" object. Its "image_url" and
     * "description" keys (and "name", for a list with no title) must be present, and JSON null is
     * read as an empty string.
     */
    public final void bindCategoryHeader(JsonObject category, SortFiltersActivity activity) {
        if (activity == null) {
            Logger.tag("PF").log("SortFiltersActivity was null in manageSortOrders");
        } else {
            // A response without a category object hides the whole header container.
            if (category != null) {
                // A list opened with no title, as a category link's, is titled with its category's name.
                if (activity.getSupportActionBar() != null && TextUtils.isEmpty(activity.getSupportActionBar().getTitle())) {
                    activity.getSupportActionBar().setTitle(category.get("name").getAsString());
                }
                FragmentCategoryBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding = null;
                }

                binding.headerContainer.setVisibility(View.VISIBLE);
                String imageUrl = category.get("image_url").isJsonNull() ? "" : category.get("image_url").getAsString();
                // An empty or JSON-null URL skips loading and leaves whatever image the header
                // already shows.
                if (imageUrl != null && imageUrl.length() != 0) {
                    Glide.with(activity).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Intrinsics.checkNotNullParameter(resource, "resource");
                            // header is twice the image height, capped at the view width
                            int height = resource.getHeight() * 2;
                            resource.getWidth();
                            FragmentCategoryBinding headerBinding = ProductsFragment.this.binding;
                            if (headerBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                headerBinding = null;
                            }

                            // For example, a 300-pixel-high bitmap asks for 600. In a
                            // 500-pixel-wide view the height becomes 500, and in an 800-pixel-wide
                            // view it stays 600.
                            int newWidth = headerBinding.headerImage.getWidth();
                            if (height > newWidth) {
                                height = newWidth;
                            }

                            headerBinding = ProductsFragment.this.binding;
                            if (headerBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                headerBinding = null;
                            }

                            ViewGroup.LayoutParams lp = headerBinding.headerImage.getLayoutParams();
                            lp.height = height;
                            headerBinding = ProductsFragment.this.binding;
                            if (headerBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                headerBinding = null;
                            }

                            headerBinding.headerImage.setLayoutParams(lp);
                            headerBinding = ProductsFragment.this.binding;
                            if (headerBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                headerBinding = null;
                            }

                            headerBinding.headerImage.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                }

                // JSON null becomes an empty description, which hides the description text.
                String desc = category.get("description").isJsonNull() ? "" : category.get("description").getAsString();
                if (desc != null && desc.length() != 0) {
                    binding = this.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        binding = null;
                    }

                    binding.descriptionText.setText(desc.toString());
                } else {
                    binding = this.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        binding = null;
                    }

                    binding.descriptionText.setVisibility(View.GONE);
                }
            } else {
                FragmentCategoryBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding = null;
                }

                binding.headerContainer.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Non-empty facets show both controls. The stored facets are then cleared and replaced, and
     * the filters refresh once the save reports back, if the fragment is still added.
     */
    public final void applyFacets(JsonArray facets, SortFiltersActivity activity) {
        if (activity == null) {
            Logger.tag("PF").log("SortFiltersActivity was null in manageFacets");
        } else if (facets != null && facets.size() != 0) {
            // If the fragment has left its activity, the stored facets are kept as they are.
            if (!this.isAdded()) {
                return;
            }

            activity.setSortVisible(true);
            activity.setFilterVisible(true);
            DbHelper dbHelper = DbHelper.Companion.getInstance();
            Intrinsics.checkNotNull(dbHelper);
            dbHelper.clearFacetsAsync();
            dbHelper = DbHelper.Companion.getInstance();
            Intrinsics.checkNotNull(dbHelper);
            dbHelper.saveFacetsAsync(this.getBaseActivity(), facets, new ResponseCallback<Boolean>() {
                @Override
                public void onResult(@Nullable Boolean result) {
                    if (ProductsFragment.this.isAdded()) {
                        activity.refreshFilters();
                    }

                }
            });
        } else {
            // With no facets, the stored ones are cleared even if the fragment is no longer added.
            // Only the UI updates depend on isAdded.
            DbHelper dbHelper = DbHelper.Companion.getInstance();
            Intrinsics.checkNotNull(dbHelper);
            dbHelper.clearFacetsAsync();
            if (this.isAdded()) {
                activity.setFilterVisible(false);
                activity.refreshFilters();
            }
        }

    }

    /**
     * Turns a REST "result" array into rows through DbHelper.findProducts and appends them at the
     * end.
     */
    public final void handleProductsArray(JsonArray products) {
        FragmentCategoryBinding binding;
        BaseProductsAdapter adapter;
        if (products != null && products.size() != 0) {
            DbHelper dbHelper = DbHelper.Companion.getInstance();
            Intrinsics.checkNotNull(dbHelper);
            List<Product> parsed = dbHelper.findProducts(this.getBaseActivity(), products);
            if (parsed != null && !parsed.isEmpty()) {
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding = null;
                }

                binding.emptyStateView.setVisibility(View.GONE);
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding = null;
                }

                binding.loadingView.setVisibility(View.GONE);
                // For example, a first page of 20 clears the list, adds at position 0 and moves
                // page to 2. The next scroll load then asks for page 2 and adds at position 20.
                if (this.page == 1) {
                    adapter = this.adapterProducts;
                    Intrinsics.checkNotNull(adapter);
                    adapter.clearItems();
                }

                adapter = this.adapterProducts;
                Intrinsics.checkNotNull(adapter);
                BaseProductsAdapter countAdapter = this.adapterProducts;
                Intrinsics.checkNotNull(countAdapter);
                adapter.addProducts(parsed, countAdapter.getItemCount());
                ++this.page;
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding = null;
                }

                View emptyStateView = binding.emptyStateView;
                adapter = this.adapterProducts;
                Intrinsics.checkNotNull(adapter);
                emptyStateView.setVisibility(adapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
                RxBus.get().post("PRODUCTS_UPDATE_FINISHED", true);
            } else {
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding = null;
                }

                binding.emptyStateView.setVisibility(View.VISIBLE);
                RxBus.get().post("PRODUCTS_UPDATE_FINISHED", false);
            }
        } else {
            binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }

            // An empty array marks end of data. showEmptyState then recomputes the empty view from
            // the item count, so earlier pages stay visible without it.
            binding.emptyStateView.setVisibility(View.VISIBLE);
            RxBus.get().post("PRODUCTS_UPDATE_FINISHED", true);
            this.showEmptyState();
        }

    }

    /**
     * Applies one Shopify page on the UI thread. An empty list is handled as end of data, and the
     * empty view ends up shown only if no items remain.
     */
    public static final void updateProductList(List products, ProductsFragment fragment) {
        Intrinsics.checkNotNullParameter(products, "$products");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (products.isEmpty()) {
            FragmentCategoryBinding binding = fragment.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }

            binding.emptyStateView.setVisibility(View.VISIBLE);
            RxBus.get().post("PRODUCTS_UPDATE_FINISHED", false);
            fragment.showEmptyState();
        } else {
            FragmentCategoryBinding binding = fragment.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }

            binding.emptyStateView.setVisibility(View.GONE);
            binding = fragment.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }

            binding.loadingView.setVisibility(View.GONE);
            // As in handleProductsResponse, the scroll listener may ask for the next page again.
            fragment.scrollListener.setLoading(false);
            fragment.adapterProducts.hideFooter();
            // no cursor yet means this is the first page
            if (fragment.paginationValue == null) {
                BaseProductsAdapter adapter = fragment.adapterProducts;
                Intrinsics.checkNotNull(adapter);
                adapter.clearItems();
            }

            BaseProductsAdapter adapter = fragment.adapterProducts;
            Intrinsics.checkNotNull(adapter);
            BaseProductsAdapter countAdapter = fragment.adapterProducts;
            Intrinsics.checkNotNull(countAdapter);
            // Items are appended at the current end, so page two of 20 lands at position 20.
            adapter.addProducts(products, countAdapter.getItemCount());
            // The cursor for the next Shopify request is read from the last product of this page.
            fragment.paginationValue = ((Product) CollectionsKt.last(products)).getPaginationKey();
            binding = fragment.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }

            View emptyStateView = binding.emptyStateView;
            BaseProductsAdapter visibleAdapter = fragment.adapterProducts;
            Intrinsics.checkNotNull(visibleAdapter);
            // Reports success so PRODUCTS_UPDATE_FINISHED listeners know a non-empty page was
            // applied.
            emptyStateView.setVisibility(visibleAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
            RxBus.get().post("PRODUCTS_UPDATE_FINISHED", true);
        }

    }

}
