/*
 * Handles the file returned by the activity's picker for one attachment row. It first checks the
 * file against the size limits through the row's holder. An accepted file gets a preview in
 * attachView through Glide: a frame thumbnail for mp4, a fixed icon for pdf and doc, and the file
 * itself for any other extension. It then records the file value and extension in the adapter. A
 * rejected file only produces a message naming the field's max size. Each instance carries the
 * holder and field from the bind that installed the click listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;

import com.bumptech.glide.Glide;
import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.customfields.view.CustomFieldsManagerActivity;

import java.io.File;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

import pl.aprilapps.easyphotopicker.MediaFile;

public final class AttachmentUploadCallback implements CustomFieldsManagerActivity.OnMediaFilePickedListener {

    private final CustomFieldsAdapter.AttachmentViewHolder attachmentHolder;
    private final CustomField customField;
    private final CustomFieldsAdapter adapter;

    public AttachmentUploadCallback(CustomFieldsAdapter.AttachmentViewHolder attachmentHolder,  CustomField customField, CustomFieldsAdapter adapter) {
        this.attachmentHolder = attachmentHolder;
        this.customField = customField;
        this.adapter = adapter;
    }

    /**
     * mediaFile must be non-null or checkNotNull throws. The extension is compared ignoring case,
     * and a null extension matches none of mp4, pdf or doc, so it takes the image branch and must
     * then pass the second check before the value is recorded.
     */
    @Override
    public void onMediaFilePicked(@Nullable MediaFile mediaFile, @Nullable String fileExtension) {
        Intrinsics.checkNotNull(mediaFile);
        File file = mediaFile.getFile();
        Log.d("AdapterCustomFieldsInfo", "Retrieved file: " + file.getName());
        // The size check comes before any preview, so a rejected file changes neither the image
        // nor the stored value.
        if (CustomFieldsAdapter.AttachmentViewHolder.canAcceptFile(this.attachmentHolder, file, this.customField)) {
            if (StringsKt.equals(fileExtension, "mp4", true)) {
                CustomFieldsManagerActivity activity = CustomFieldsAdapter.getCustomFieldsManagerActivity(this.adapter);
                Uri uri = Uri.fromFile(file);
                // ThumbnailUtils takes a filesystem path rather than a Uri, so the file goes
                // through Uri.fromFile and FileUtils.getPath, and the path must be non-null.
                String realPath = FileUtils.getPath(activity, uri);
                Intrinsics.checkNotNull(realPath);
                // createVideoThumbnail returns null when no frame can be extracted; the row then
                // keeps whatever preview it showed before.
                Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(realPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                if (bmThumbnail != null) {
                    Glide.with(CustomFieldsAdapter.getCustomFieldsManagerActivity(this.adapter)).load(bmThumbnail).into(this.attachmentHolder.getBinding().attachView);
                }
            } else if (!StringsKt.equals(fileExtension, "pdf", true) && !StringsKt.equals(fileExtension, "doc", true)) {
                Glide.with(CustomFieldsAdapter.getCustomFieldsManagerActivity(this.adapter)).load(file).into(this.attachmentHolder.getBinding().attachView);
            } else {
                Glide.with(CustomFieldsAdapter.getCustomFieldsManagerActivity(this.adapter)).load(R.drawable.ic_file_check).into(this.attachmentHolder.getBinding().attachView);
            }

            // The pair keys the update by field id, and onValueUpdated writes it into every
            // matching record before notifying the adapter's listener.
            Pair updatedValue = new Pair(this.customField.getId(), FileUtils.toFileValue(file));
            Intrinsics.checkNotNull(fileExtension);
            this.adapter.onValueUpdated(updatedValue, fileExtension);
        } else {
            BaseActivity activity = CustomFieldsAdapter.getCustomFieldsManagerActivity(this.adapter);
            // The message always reports the field's own max size, inserted as a string into the
            // format resource.
            Object[] formatArgs = new Object[]{String.valueOf(this.customField.getMaxSize())};
            String errorFormat = CustomFieldsAdapter.getCustomFieldsManagerActivity(this.adapter).getString(R.string.custom_fields_max_size_error);
            activity.showMessage(String.format(errorFormat, Arrays.copyOf(formatArgs, formatArgs.length)));
        }

    }
}
