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
    DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_splash_screen) {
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
            return new CartBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_cart_discount) {
            return new CartDiscountBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_cart_total) {
            return new CartTotalBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_voucher_list) {
            return new ActivityVoucherListBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_facets) {
            return new unnamed.FacetsBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_filters) {
            return new unnamed.FiltersBinding(bindingComponent, view);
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
            return new ParentItemBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_expandable_subcategory) {
            return new ChildItemBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_customer_demo) {
            return new unnamed.ActivityCustomerDemoBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_scratch_to_win) {
            return new unnamed.ActivityScratchToWinBinding(bindingComponent, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The root tag of a bound layout, as DataBindingUtil.bind reads it.
        switch (tag == null ? "" : tag) {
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
            default: return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
