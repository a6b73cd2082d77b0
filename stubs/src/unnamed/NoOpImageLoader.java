package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/** Stand-in for MaterialDrawer's AbstractDrawerImageLoader as UriImageLoader's copy names it: shows nothing. */
public abstract class NoOpImageLoader implements UriImageLoader.ImageLoader {
    @Override
    public Drawable createPlaceholder(Context context, String description) {
        return null;
    }

    @Override
    public void display(ImageView imageView, Uri imageSource, Drawable placeHolder, String description) {
    }
}
