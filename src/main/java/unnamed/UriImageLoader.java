/*
 * Routes image loading for a Uri to a pluggable ImageLoader, which first builds a placeholder and
 * then displays the image with it. loadUri returns whether the Uri was accepted.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public class UriImageLoader {

    /**
     * Created lazily by getInstance without synchronization.
     */
    private static UriImageLoader SINGLETON;
    private ImageLoader imageLoader;
    private boolean mHandleAllUris = false;

    public static UriImageLoader getInstance() {
        if(SINGLETON == null) {
            // The default singleton uses an anonymous NoOpImageLoader subclass; other loaders must
            // come from the public constructor.
            SINGLETON = new UriImageLoader(new NoOpImageLoader() {
            });
        }
        return SINGLETON;
    }

    public UriImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public boolean loadUri(ImageView imageView, Uri imageSource, String description) {

        // mHandleAllUris stays false here, so only http and https schemes are accepted. A Uri with
        // any other scheme, or none, returns false so the caller can handle it.
        if(!mHandleAllUris && !"http".equals(imageSource.getScheme()) && !"https".equals(imageSource.getScheme())) {
            return false;
        }

        // With a null loader the Uri still counts as handled and true is returned, though nothing
        // is displayed.
        if (imageLoader != null) {
            Drawable placeholder = imageLoader.createPlaceholder(imageView.getContext(), description);
            imageLoader.display(imageView, imageSource, placeholder, description);
        }
        return true;
    }

    public interface ImageLoader {
        Drawable createPlaceholder(Context context, String description);
        void display(ImageView imageView, Uri imageSource, Drawable placeHolder, String description);
    }
}
