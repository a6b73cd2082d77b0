// Stand-in for EasyImage (JitPack only), under the names that the code calls: the camera and gallery pickers.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import pl.aprilapps.easyphotopicker.MediaFile;

/** EasyImage: opens the camera or the gallery and hands the picked file to the callbacks. */
public final class h31 {
    private static final int CAMERA = 34961;
    private static final int GALLERY = 34962;

    private h31() {
    }

    /** Builder(context). */
    public static final class b {
        public b(Context context) {
        }

        /** setCopyImagesToPublicGalleryFolder. */
        public b a(boolean copy) {
            return this;
        }

        public h31 b() {
            return new h31();
        }
    }

    /** Callbacks: a error, b picked, c canceled. */
    public interface c {
        void a(Throwable error, sl2 source);

        void b(MediaFile[] files, sl2 source);

        void c(sl2 source);
    }

    /** openCameraForImage. */
    public void i(Activity activity) {
        activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), CAMERA);
    }

    /** openGallery. */
    public void j(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), GALLERY);
    }

    /** handleActivityResult: a file result of the camera or the gallery, else a cancel. */
    public void c(int requestCode, int resultCode, Intent data, Activity activity, c callbacks) {
        if (requestCode != CAMERA && requestCode != GALLERY) return;
        sl2 source = requestCode == CAMERA ? sl2.CAMERA_IMAGE : sl2.GALLERY;
        Uri uri = data != null ? data.getData() : null;
        if (resultCode != Activity.RESULT_OK || uri == null || uri.getPath() == null) {
            callbacks.c(source);
        } else {
            callbacks.b(new MediaFile[] {new MediaFile(uri, new File(uri.getPath()))}, source);
        }
    }
}
