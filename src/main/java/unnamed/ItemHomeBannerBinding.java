/*
 * Binds one home banner: setViewModel stores the BannerItem in the inherited viewModel and asks
 * for a rebind, and executeBindings shows its title and image. Nothing is observed, so a banner
 * changes on screen only through another setViewModel or invalidateAll call. The root's click
 * listener reads viewModel at tap time and calls its onClick.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.gmsoftair.R;

/**
 * Binding for item_home_banner, and the base of the square and vertical banners' bindings, whose
 * layouts hold the same views: the banner's image and title; a tap opens its target.
 */
public class ItemHomeBannerBinding extends ViewModelBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner_image, 1);
        sViewsWithIds.put(R.id.banner_title, 2);
    }

    @NonNull public final ImageView bannerImage;
    @NonNull public final TextView bannerTitle;

    public ItemHomeBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ItemHomeBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.bannerImage = (ImageView) bindings[1];
        this.bannerTitle = (TextView) bindings[2];
        // With no banner set, a tap does nothing.
        root.setOnClickListener(v -> { if (viewModel != null) viewModel.onClick(); });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable BannerItem viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never asks for a rebind, since no field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        String title = viewModel != null ? viewModel.getTitle() : null;
        bannerTitle.setText(title);
        // A null or empty title hides the text view, so only the image shows.
        bannerTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        // No banner or no url shows the white placeholder, and the placeholder also stays when the
        // image fails to load.
        HomeSectionsKt.loadHomeImage(bannerImage, viewModel != null ? viewModel.getImageUrl() : null, R.drawable.white_placeholder);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused, so the banner is set only through setViewModel.
        return false;
    }
}
