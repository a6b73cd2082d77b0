// Stand-in for EasyImage (JitPack only): the camera and gallery pickers.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** EasyImage: opens the camera or the gallery and hands the picked file to the callbacks. */
public final class EasyImage {
    private static final int CAMERA = 34961;
    private static final int GALLERY = 34962;

    private EasyImage() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            return this;
        }

        public EasyImage build() {
            return new EasyImage();
        }
    }

    public interface Callbacks {
        void onImagePickerError(Throwable error, MediaSource source);

        void onMediaFilesPicked(MediaFile[] files, MediaSource source);

        void onCanceled(MediaSource source);
    }

    public void openCameraForImage(Activity activity) {
        activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), CAMERA);
    }

    public void openGallery(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), GALLERY);
    }

    /** A file result of the camera or the gallery, else a cancel. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != CAMERA && requestCode != GALLERY) return;
        MediaSource source = requestCode == CAMERA ? MediaSource.CAMERA_IMAGE : MediaSource.GALLERY;
        Uri uri = data != null ? data.getData() : null;
        if (resultCode != Activity.RESULT_OK || uri == null || uri.getPath() == null) {
            callbacks.onCanceled(source);
        } else {
            callbacks.onMediaFilesPicked(new MediaFile[] {new MediaFile(uri, new File(uri.getPath()))}, source);
        }
    }
}
