/*
 * Handles the file returned by the activity's picker for one file row. An accepted file is
 * previewed in fileImage through Glide, and its value and extension are then recorded in the
 * adapter. A file over the limit only produces a message naming the field's max size.
 */
package unnamed;

import android.util.Log;
import android.util.Pair;

import com.bumptech.glide.Glide;
import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.customfields.view.CustomFieldsManagerActivity;

import java.io.File;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

import pl.aprilapps.easyphotopicker.MediaFile;

public final class FileUploadCallback implements CustomFieldsManagerActivity.OnMediaFilePickedListener {
    private final CustomFieldsAdapter.FileViewHolder fileHolder;
    private final CustomField customField;
    private final CustomFieldsAdapter adapter;

    public FileUploadCallback(CustomFieldsAdapter.FileViewHolder fileHolder, CustomField customField, CustomFieldsAdapter adapter) {
        this.fileHolder = fileHolder;
        this.customField = customField;
        this.adapter = adapter;
    }

    /**
     * mediaFile must be non-null or checkNotNull throws; the extension must also be non-null
     * before the value is recorded.
     */
    @Override
    public void onMediaFilePicked(@Nullable MediaFile mediaFile, @Nullable String fileExtension) {
        Intrinsics.checkNotNull(mediaFile);
        File file = mediaFile.getFile();
        Log.d("AdapterCustomFieldsInfo", "Retrieved file: " + file.getName());
        // The size check comes first, so a rejected file changes neither the preview nor the
        // stored value.
        if (CustomFieldsAdapter.FileViewHolder.canAcceptFile(this.fileHolder, file, this.customField)) {
            // Every accepted file is handed to Glide as an image, whatever its extension.
            Glide.with(CustomFieldsAdapter.getCustomFieldsManagerActivity(this.adapter)).load(file).into(this.fileHolder.getBinding().fileImage);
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
