/*
 * Maps the app's bound layouts to their binding classes so that DataBindingUtil can build a
 * binding for an inflated root view. getDataBinder walks an if-else chain of R.layout ids and
 * constructs the matching binding from the given component and view, or returns null when no
 * branch matches. getLayoutId turns a root view's tag string into a layout id, which can then be
 * passed to getDataBinder. It has cases for only part of the layouts that getDataBinder knows, and
 * each of those layouts has a binder branch. The class holds no state, and its multi-view and
 * BR-name lookups return null for every input.
 */
package androidx.databinding;

import android.view.View;

import com.cynenix.gmsoftair.R;

import unnamed.ActivityLoginBinding;
import unnamed.ActivityLoginNoFbBinding;
import unnamed.ActivityTabbedMainBinding;
import unnamed.ActivityVoucherListBinding;
import unnamed.CartBinding;
import unnamed.CartDiscountBinding;
import unnamed.CartTotalBinding;
import unnamed.ChildItemBinding;
import unnamed.DrawerMainBinding;
import unnamed.FragmentCategoryBinding;
import unnamed.ItemProductBinding;
import unnamed.ParentItemBinding;
import unnamed.FragmentCartBinding;
import unnamed.SplashScreenBinding;

/**
 * DataBindingUtil instantiates this class; the data binding compiler normally generates it. It
 * maps each layout that the app binds to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The constructor is package-private, so only classes in androidx.databinding, such as
     * DataBindingUtil, can create the mapper. It keeps no fields, so one instance can serve every
     * lookup.
     */
    DataBinderMapperImpl() {
    }

    /**
     * Each branch compares layoutId with one R.layout id and builds that layout's binding over the
     * given root view. It passes bindingComponent through unchanged, and that value may be null,
     * as it is where the sort bar's binding is built directly with null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_splash_screen) {
            // For example, DataBindingUtil.setContentView(activity,
            // R.layout.activity_splash_screen) reaches this branch and gets a SplashScreenBinding
            // over the content root.
            return new SplashScreenBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_drawer_main) {
            return new DrawerMainBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_tabbed_main) {
            return new ActivityTabbedMainBinding(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_category) {
            return new FragmentCategoryBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_product) {
            return new ItemProductBinding(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_cart) {
            return new FragmentCartBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_cart) {
            // Binding class names do not always follow the layout name: item_cart builds
            // CartBinding, and the two item_cart_* layouts below build CartDiscountBinding and
            // CartTotalBinding. Check the branch before renaming either side.
            return new CartBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_cart_discount) {
            return new CartDiscountBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_cart_total) {
            return new CartTotalBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_voucher_list) {
            return new ActivityVoucherListBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_facets) {
            // From here on, the binding classes are written with their full unnamed package name
            // instead of being imported. Both forms refer to the same package, so a new entry may
            // use either.
            return new unnamed.FacetsBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_filters) {
            return new unnamed.FiltersBinding(bindingComponent, view);
        } else if (layoutId == R.layout.empty_view) {
            return new unnamed.EmptyViewBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_home_banner) {
            return new unnamed.ItemHomeBannerBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_home_banner_square) {
            return new unnamed.ItemHomeBannerSquareBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_home_banner_vertical) {
            return new unnamed.ItemHomeBannerVerticalBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_home_double_banner_dynamic) {
            return new unnamed.ItemHomeDoubleBannerBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_home_products) {
            return new unnamed.ItemHomeProductsBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_home_carousel) {
            return new unnamed.ItemHomeCarouselBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_home_categories) {
            return new unnamed.ItemHomeCategoriesBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_home_brands) {
            return new unnamed.ItemHomeBrandsBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_login) {
            return new ActivityLoginBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_login_no_fb) {
            return new ActivityLoginNoFbBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_expandable_category) {
            // The expandable category list uses two bindings: category rows build
            // ParentItemBinding, and subcategory rows, two branches down, build ChildItemBinding.
            return new ParentItemBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_expandable_subcategory) {
            return new ChildItemBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_custom_field_text) {
            // Each item_custom_field_* layout has its own binding class, named by field kind
            // rather than by layout. For example, item_custom_field_voting builds
            // RatingFieldBinding.
            return new unnamed.TextFieldBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_custom_field_date) {
            return new unnamed.DateFieldBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_custom_field_switch) {
            return new unnamed.SwitchFieldBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_custom_field_checkbox) {
            return new unnamed.CheckboxFieldBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_custom_field_select) {
            return new unnamed.SelectFieldBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_custom_field_message) {
            return new unnamed.MessageFieldBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_custom_field_attachment) {
            return new unnamed.AttachmentFieldBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_custom_field_file) {
            return new unnamed.FileFieldBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_custom_field_voting) {
            return new unnamed.RatingFieldBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_single_checkbox) {
            return new unnamed.SingleCheckboxBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_shipping) {
            return new unnamed.ShippingBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_payments_selection) {
            return new unnamed.PaymentMethodsBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_thanks) {
            return new unnamed.ActivityThanksBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_order_summary_article) {
            return new unnamed.ItemOrderSummaryArticleBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_order_summary) {
            return new unnamed.ActivityOrderSummaryBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_fermo_points) {
            return new unnamed.ActivityFermoPointsBinding(bindingComponent, view);
        } else if (layoutId == R.layout.store_map_layout) {
            return new unnamed.StoreMapLayoutBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_fermo_point_detail) {
            return new unnamed.FermoPointDetailBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_address) {
            return new unnamed.ItemAddressBinding(bindingComponent, view);
        } else if (layoutId == R.layout.address_edit) {
            // address_edit is the layout that AddressActivity passes to
            // DataBindingUtil.setContentView, so the first branch that matches it supplies that
            // screen's AddressFormBinding.
            return new unnamed.AddressFormBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_order_addresses) {
            return new unnamed.OrderAddressesBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_order_return) {
            return new unnamed.ActivityOrderReturnBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_order_return_details) {
            return new unnamed.ActivityOrderReturnDetailsBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_order_return_history) {
            return new unnamed.ActivityOrderReturnHistoryBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_assistance_chat) {
            return new unnamed.ActivityAssistanceChatBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_customer_service) {
            return new unnamed.ActivityCustomerServiceBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_address) {
            return new unnamed.ItemAddressBinding(bindingComponent, view);
        } else if (layoutId == R.layout.address_edit) {
            return new unnamed.AddressFormBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_profile) {
            // activity_profile builds RecyclerBinding, whose name bears no relation to the
            // layout's name.
            return new unnamed.RecyclerBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_settings) {
            return new unnamed.ActivitySettingsBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_languages) {
            return new unnamed.ActivityLanguagesBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_currencies) {
            return new unnamed.CurrencyListBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_theme) {
            return new unnamed.ActivityThemeBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_credits) {
            return new unnamed.ActivityCreditsBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_web_payment) {
            return new unnamed.ActivityWebPaymentBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_followus) {
            return new unnamed.FollowUsBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_multiple_stores) {
            return new unnamed.ActivityMultipleStoresBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_store) {
            // activity_store builds ScrollableToolbarBindingImpl, which is the only class here
            // named with an Impl suffix. It takes the same two constructor arguments as the
            // others.
            return new unnamed.ScrollableToolbarBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.store_map_layout) {
            return new unnamed.StoreMapLayoutBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_customer_demo) {
            return new unnamed.ActivityCustomerDemoBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_scratch_to_win) {
            return new unnamed.ActivityScratchToWinBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_rewards_summary) {
            return new unnamed.ActivityRewardsSummaryBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_category) {
            return new unnamed.CategoryItemBinding(bindingComponent, view);
        }
        // Any id that no branch matches falls through to null, including the id of a layout that
        // is not a data binding layout.
        return null;
    }

    /**
     * This variant returns null for every id, so no layout is bound across several root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * For example, a view tagged "layout/item_cart_0" gives R.layout.item_cart, which
     * getDataBinder then turns into a CartBinding. Layouts such as activity_login have a binder
     * branch but no tag case here, so a lookup by tag does not reach them.
     */
    @Override
    public int getLayoutId(String tag) {
        // The root tag of a bound layout, as DataBindingUtil.bind reads it.
        switch (tag == null ? "" : tag) {
            // Tags must match exactly, including the "layout/" prefix and the "_0" suffix. Any
            // other spelling reaches the default case.
            case "layout/item_cart_0": return R.layout.item_cart;
            case "layout/item_cart_discount_0": return R.layout.item_cart_discount;
            case "layout/item_cart_total_0": return R.layout.item_cart_total;
            case "layout/fragment_cart_0": return R.layout.fragment_cart;
            case "layout/item_home_banner_0": return R.layout.item_home_banner;
            case "layout/item_home_banner_square_0": return R.layout.item_home_banner_square;
            case "layout/item_home_banner_vertical_0": return R.layout.item_home_banner_vertical;
            case "layout/item_home_double_banner_dynamic_0": return R.layout.item_home_double_banner_dynamic;
            case "layout/item_home_products_0": return R.layout.item_home_products;
            case "layout/item_home_carousel_0": return R.layout.item_home_carousel;
            case "layout/item_home_categories_0": return R.layout.item_home_categories;
            case "layout/item_home_brands_0": return R.layout.item_home_brands;
            case "layout/item_expandable_category_0": return R.layout.item_expandable_category;
            case "layout/item_expandable_subcategory_0": return R.layout.item_expandable_subcategory;
            case "layout/item_custom_field_text_0": return R.layout.item_custom_field_text;
            case "layout/item_custom_field_date_0": return R.layout.item_custom_field_date;
            case "layout/item_custom_field_switch_0": return R.layout.item_custom_field_switch;
            case "layout/item_custom_field_checkbox_0": return R.layout.item_custom_field_checkbox;
            case "layout/item_custom_field_select_0": return R.layout.item_custom_field_select;
            case "layout/item_custom_field_message_0": return R.layout.item_custom_field_message;
            case "layout/item_custom_field_attachment_0": return R.layout.item_custom_field_attachment;
            case "layout/item_custom_field_file_0": return R.layout.item_custom_field_file;
            case "layout/item_custom_field_voting_0": return R.layout.item_custom_field_voting;
            case "layout/item_single_checkbox_0": return R.layout.item_single_checkbox;
            case "layout/activity_shipping_0": return R.layout.activity_shipping;
            case "layout/activity_payments_selection_0": return R.layout.activity_payments_selection;
            case "layout/activity_thanks_0": return R.layout.activity_thanks;
            case "layout/item_order_summary_article_0": return R.layout.item_order_summary_article;
            case "layout/activity_order_summary_0": return R.layout.activity_order_summary;
            case "layout/activity_fermo_points_0": return R.layout.activity_fermo_points;
            case "layout/store_map_layout_0": return R.layout.store_map_layout;
            case "layout/activity_fermo_point_detail_0": return R.layout.activity_fermo_point_detail;
            case "layout/item_address_0": return R.layout.item_address;
            case "layout/activity_order_addresses_0": return R.layout.activity_order_addresses;
            case "layout/item_category_0": return R.layout.item_category;
            // 0 means that no layout matches. A null tag was turned into "" above, because a Java
            // switch on a null String throws NullPointerException, and "" lands here.
            default: return 0;
        }
    }

    /**
     * No BR ids are given names, so every id yields null.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
