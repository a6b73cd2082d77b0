package androidx.databinding;

import android.view.View;

import com.cynenix.gmsoftair.R;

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
        } else if (layoutId == R.layout.item_expandable_category) {
            return new ParentItemBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_expandable_subcategory) {
            return new ChildItemBinding(bindingComponent, view);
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
