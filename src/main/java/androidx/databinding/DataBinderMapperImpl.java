package androidx.databinding;

import android.view.View;

import com.cynenix.gmsoftair.R;

import unnamed.ActivityTabbedMainBinding;
import unnamed.DrawerMainBinding;
import unnamed.FragmentCategoryBinding;
import unnamed.ItemProductBinding;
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
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
