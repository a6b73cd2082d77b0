/*
 * Base activity that gets an image from the system document picker or from a capture result, and
 * stores it in the app's attachment directory under a random .jpeg name. It then hands the image
 * to onImageResult, which subclasses override. A picked image's path is copied as it is. A
 * captured image's Uri is scaled within 1280 limits, rotated by its EXIF orientation and
 * re-encoded as JPEG into a temp file. That source file is deleted, and the temp file is copied
 * and deleted. imageUri and requestCode are the shared state. onActivityResult sets both, and
 * imageUri survives recreation through the saved instance state.
 */
package com.cynenix.mrshop.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.cynenix.mrshop.base.view.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.FileUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;

public abstract class PickerActivity extends BaseActivity {
    
    @NotNull
    private static final String TAG = "PickerActivity";
    /**
     * Bundle key under which imageUri survives activity recreation.
     */
    @NotNull
    private static final String image_uri = "image_uri";
    @NotNull
    private static final String request_code = "request_code";
    @NotNull
    public static final Companion Companion = new Companion(null);
    
    /**
     * Request codes for startActivityForResult. saveProcessedImage also compares requestCode
     * against ACTION_PICK_IMAGE to decide whether the source is deleted.
     */
    protected static final int ACTION_PICK_IMAGE = 1000;
    protected static final int ACTION_TAKE_IMAGE = 2000;
    
    /**
     * Limits given to BitmapUtils scaling. The JPEG quality is on the 0-100 scale.
     */
    private static final int COMPRESSION_WIDTH = 1280;
    private static final int COMPRESSION_HEIGHT = 1280;
    private static final int COMPRESSION_QUALITY = 80;
    
    /**
     * Uri of the image to process for a capture. A Uri in the result intent replaces it when
     * present.
     */
    @Nullable
    private Uri  imageUri;
    
    /**
     * Request code of the latest result. It is stored before dispatch so that saveProcessedImage
     * can tell picked images from captured ones.
     */
    private int  requestCode;
    
    @NotNull
    protected static final String IMAGE_EXT = ".jpeg";

    @NotNull
    public final File getAttachmentDir() {
        return FileUtils.INSTANCE.getDirectory(this, "Allegati");
    }

    @Nullable
    public final File createTempFile() {
        // Temp directory under the external storage root, created on demand. A null return ends
        // processPickedImage in its catch block.
        File tempFile, tempDir = new File(Environment.getExternalStorageDirectory().getPath(), "Temp");
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            Logger.tag("FILES").error("Failed to create temp dir");
            return null;
        }
        // A random UUID name with no extension keeps temp files from colliding.
        tempFile = new File(tempDir.getPath() + "/" + UUID.randomUUID());
        return tempFile;
    }

    public final void processPickedImage(@Nullable Uri result) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result);
            // The Uri's path is read as a file path for EXIF. A missing orientation tag yields 0.
            int orientation = new ExifInterface(result.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(BitmapUtils.scaleBitmap(bitmap, COMPRESSION_WIDTH, COMPRESSION_HEIGHT), orientation);
            // If rotation yields null, the original unscaled bitmap is kept.
            if (rotatedBitmap != null) {
                bitmap = rotatedBitmap;
            }
            File compressedFile = createTempFile();
            OutputStream outStream = new BufferedOutputStream(new FileOutputStream(compressedFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESSION_QUALITY, outStream);
            outStream.close();
            // The source is removed after re-encoding. The delete result is ignored.
            new File(result.getPath()).delete();
            saveProcessedImage(compressedFile.getPath(), bitmap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void saveProcessedImage(@NotNull String path, @NotNull Bitmap bitmap) {
        try {
            File internalFile, newFile = new File(path);
            // A fresh random name, so repeated images never overwrite each other.
            internalFile = new File(this.getAttachmentDir(), UUID.randomUUID().toString() + IMAGE_EXT);
            FileUtils.INSTANCE.copyFile(newFile, internalFile);
            // A picked image is the user's own file and stays; the temp copy of a taken one is
            // deleted. A failed delete is only logged. The result is still delivered.
            if (this.requestCode != ACTION_PICK_IMAGE && !newFile.delete())
                Logger.tag("DELETE").warn("Failed to delete file");
            this.onImageResult(internalFile, bitmap);
        } catch (IOException exception) {
            // On a failed copy, only a log entry is written and onImageResult is not called.
            Logger.tag("COPY").error(exception.toString());
        }
    }

    public final void launchImagePicker() {
        Intent i = new Intent();
        i.setAction(android.content.Intent.ACTION_OPEN_DOCUMENT);
        i.addCategory(android.content.Intent.CATEGORY_OPENABLE);
        // Asks the picker to offer only content available on the device.
        i.putExtra(android.content.Intent.EXTRA_LOCAL_ONLY, true);

        i.setType("image/*");
        this.startActivityForResult(i, ACTION_PICK_IMAGE);
    }
    
    /**
     * No-op by default. It receives the attachment-directory copy, not the source file.
     */
    public void onImageResult(@Nullable File file, @Nullable Bitmap bitmap) {}

    @Override
    public void onActivityResult(
        int requestCode,
        int resultCode,
        @Nullable Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stored before the switch because saveProcessedImage reads it.
        this.requestCode = requestCode;
        switch (requestCode) {
            case ACTION_PICK_IMAGE:
                // A cancelled pick returns without a callback.
                if (data == null) {
                    return;
                }
                Uri result = data.getData();
                try {
                    // Picked images skip scaling and rotation and are copied straight from the
                    // resolved path.
                    String path = FileUtils.INSTANCE.getPathFromUri(this, result);
                    Bitmap preImage = BitmapFactory.decodeFile(path);
                    this.saveProcessedImage(path, preImage);
                    
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case ACTION_TAKE_IMAGE:
                // A cancelled capture leaves imageUri unchanged.
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                // Otherwise the previously stored imageUri is processed.
                if (data != null && data.getData() != null) {
                    this.imageUri = data.getData();
                }

                this.processPickedImage(this.imageUri);
                break;
            default:
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so a saved Uri can still refill this field.
        this.imageUri = null;
    }

    @Override
    public void onRestoreInstanceState(@NotNull Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        
        // A restored non-null Uri is processed again right away.
        this.imageUri = (Uri)savedInstanceState.getParcelable(image_uri);
        if (this.imageUri != null) {
            this.processPickedImage(this.imageUri);
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);

        outState.putParcelable(image_uri, this.imageUri);
        outState.putInt(request_code, this.requestCode);
    }
    
    /**
     * Holds no state. The marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
