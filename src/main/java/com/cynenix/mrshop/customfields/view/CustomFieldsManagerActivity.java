/*
 * Base activity that lets custom fields receive a file picked by the user, and that turns a
 * checkout area into its error text. startFilePicker stores the field and a listener and turns the
 * field's accepted extensions into MIME types. It offers a document picker alone, or together with
 * camera and gallery when JPG is accepted, and the choice goes through onPickerOptionSelected to
 * the system document picker or to EasyImage. onActivityResult routes each result by request code,
 * copies or locates the file, and hands it with its extension to the stored listener. Missing
 * camera or storage permissions are requested, and once every one is granted startFilePicker runs
 * again with the stored field and listener.
 */
package com.cynenix.mrshop.customfields.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.utils.PermissionManagerActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import unnamed.CustomField;
import unnamed.CustomFieldGroup;
import unnamed.FileUtils;
import unnamed.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Subclasses implement proceedCheckout and onCustomFieldsSetupFinish. onCreate must run before any
 * picker result arrives, because it creates the EasyImage instance used for those results.
 */
public abstract class CustomFieldsManagerActivity extends PermissionManagerActivity {

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * The field whose picker is open, kept so the picker can be started again after permissions
     * are granted.
     */
    @Nullable
    private CustomField customFieldInfo;
    @Nullable
    private EasyImage easyImage;
    /**
     * Receives the picked file. It is replaced on each startFilePicker call and read again on each
     * result.
     */
    @Nullable
    private OnMediaFilePickedListener onMediaFilePickedListener;

    /**
     * Request codes that tell onActivityResult and onRequestPermissionsResult which flow a result
     * belongs to. Any other result code goes to EasyImage.
     */
    protected static final int REQUEST_ANY_FILE_CODE = 14893;
    protected static final int REQUEST_PERMISSION_EXTERNAL = 14852;
    protected static final int REQUEST_VIDEO_CODE = 14892;


    /**
     * The index follows the order of choices built in startFilePicker: 0 opens the document picker
     * with the given MIME types, 1 opens the camera and 2 the gallery. Any other index does
     * nothing after the dialog is dismissed.
     */
    public static final void onPickerOptionSelected(CharSequence[] choices, CustomFieldsManagerActivity activity, List<String> list, DialogInterface dialog, int index) {
        Intrinsics.checkNotNullParameter(choices, "$choices");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "dialog");

        dialog.dismiss();
        Logger.tag("CheckoutStepManagerA").log("The user chose: %s", choices[index]);
        if (index != 0) {
            if (index == 1) {
                EasyImage easyImage = activity.easyImage;
                Intrinsics.checkNotNull(easyImage);
                easyImage.openCameraForImage(activity);
                return;
            } else if (index != 2) {
                return;
            } else {
                EasyImage easyImage2 = activity.easyImage;
                Intrinsics.checkNotNull(easyImage2);
                easyImage2.openGallery(activity);
                return;
            }
        }

        activity.openDocumentPicker(list);
    }

    public final void showFilePickerOptions(final CharSequence[] choices, final List<String> list) {
        // A single choice needs no camera, so it opens the document picker directly and skips the
        // permission check.
        if (choices.length > 1) {
            CustomFieldsManagerActivity activity = this;

            AlertDialog createAlertDialog = new AlertDialog.Builder(this).setItems(choices, (dialog, indsex) -> CustomFieldsManagerActivity.onPickerOptionSelected(choices, activity, list, dialog, indsex)).create();



            // A check result of 0 is PackageManager.PERMISSION_GRANTED. The dialog shows when both
            // permissions are granted, or when a rationale should be shown for both. Otherwise
            // both are requested, and the answer arrives in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
                createAlertDialog.show();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                createAlertDialog.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, REQUEST_PERMISSION_EXTERNAL);
            }
        } else {
            openDocumentPicker(list);
        }
    }

    @NotNull
    public final String getAreaErrorMessage(@Nullable CustomFieldGroup.Area area) {
        // A null area, and any area not listed below, gets the generic error text.
        if (area == null) {
            String genericError = getString(R.string.error_generic);
            Intrinsics.checkNotNullExpressionValue(genericError, "getString(...)");
            return genericError;
        }
        switch (area) {
            case NONE:
                String noAreaError = getString(R.string.custom_fields_error);
                Intrinsics.checkNotNullExpressionValue(noAreaError, "getString(...)");
                return noAreaError;
            case BILLING:
                String billingError = getString(R.string.custom_fields_error_billing);
                Intrinsics.checkNotNullExpressionValue(billingError, "getString(...)");
                return billingError;
            case DELIVERY:
                String deliveryError = getString(R.string.custom_fields_error_delivery);
                Intrinsics.checkNotNullExpressionValue(deliveryError, "getString(...)");
                return deliveryError;
            case SHIPPING:
                String shippingError = getString(R.string.custom_fields_error_shipping);
                Intrinsics.checkNotNullExpressionValue(shippingError, "getString(...)");
                return shippingError;
            case PAYMENT:
                String paymentError = getString(R.string.custom_fields_error_payment);
                Intrinsics.checkNotNullExpressionValue(paymentError, "getString(...)");
                return paymentError;
            case SUMMARY:
                String summaryError = getString(R.string.custom_fields_error_summary);
                Intrinsics.checkNotNullExpressionValue(summaryError, "getString(...)");
                return summaryError;
            default:
                String genericError = getString(R.string.error_generic);
                Intrinsics.checkNotNullExpressionValue(genericError, "getString(...)");
                return genericError;
        }
    }
    @Nullable
    public final OnMediaFilePickedListener getOnMediaFilePickedListener() {
        return this.onMediaFilePickedListener;
    }

    /**
     * The area does not change what is shown; only the message text is displayed.
     */
    public final void showAreaError(@Nullable CustomFieldGroup.Area area, @Nullable String message) {
        showError(message);
    }

    public abstract void proceedCheckout();

    public final void startFilePicker(@Nullable CustomField customFieldInfo, @Nullable OnMediaFilePickedListener listener) {
        this.onMediaFilePickedListener = listener;
        this.customFieldInfo = customFieldInfo;
        // A field without extensions defaults to JPG and PNG. An empty string stops the picker
        // with only a log line.
        String extension = customFieldInfo != null ? customFieldInfo.getExtensions() : null;
        if (extension == null) {
            extension = "jpg, png";
        }

        if (TextUtils.isEmpty(extension)) {
            Logger.tag("CheckoutStepManagerA").log("Extension was empty, we cannot proceed");
            return;
        }
        // The list is split only on a comma followed by one space. For example, "pdf, jpg" gives
        // pdf and jpg, while "pdf,jpg" stays one entry.
        Collection<String> collection = StringsKt.split(extension, new String[]{", "}, false, 0);
        Intrinsics.checkNotNull(collection);
        String[] array = collection.toArray(new String[0]);

        CustomField.Extension.Companion companion = CustomField.Extension.Companion;

        // Both lists hold the MIME types of the same extensions. The first limits the document
        // picker; the second only decides whether photo options are offered.
        List<String> dataExtensionArray = companion.toMimeTypes(CollectionsKt.listOf(Arrays.copyOf(array, array.length)));
        List<String> extensions = companion.toMimeTypes(CollectionsKt.listOf(Arrays.copyOf(array, array.length)));

        // A null result from toMimeTypes becomes an empty list, which offers only the file choice.
        List<String> extensionList = extensions != null ? CollectionsKt.toMutableList(extensions) : null;
        if (extensionList == null) {
            extensionList= CollectionsKt.emptyList();
        }
        CharSequence[] choices;

        // Photo options are only offered when JPG files are accepted
        if (extensionList.contains(CustomField.Extension.JPG.getMimeType())) {
            String selectFile = getString(R.string.custom_fields_select_file);
            Intrinsics.checkNotNullExpressionValue(selectFile, "getString(...)");
            String takePhoto = getString(R.string.custom_fields_take_photo);
            Intrinsics.checkNotNullExpressionValue(takePhoto, "getString(...)");
            String fromGallery = getString(R.string.custom_fields_select_photo_from_gallery);
            Intrinsics.checkNotNullExpressionValue(fromGallery, "getString(...)");
            // Example: the default "jpg, png" includes the JPG MIME type, so three choices are
            // shown and picking the second opens the camera.
            choices = new CharSequence[]{selectFile, takePhoto, fromGallery};
        } else {
            String selectFile = getString(R.string.custom_fields_select_file);
            Intrinsics.checkNotNullExpressionValue(selectFile, "getString(...)");
            choices = new CharSequence[]{selectFile};
        }
        showFilePickerOptions(choices, dataExtensionArray);
    }

    public final void openDocumentPicker(List<String> mimeTypes) {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");

        // The wildcard type, combined with EXTRA_MIME_TYPES, lets the document picker narrow what
        // it offers to the listed MIME types. LOCAL_ONLY asks for files already on the device.
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes != null ? (String[]) mimeTypes.toArray(new String[0]) : null);
        startActivityForResult(intent, REQUEST_ANY_FILE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        File file;
        // Every request code other than video and any-file is handed to EasyImage, which receives
        // the camera and gallery results it started.
        if (requestCode != REQUEST_VIDEO_CODE) {
            if (requestCode != REQUEST_ANY_FILE_CODE) {
                EasyImage easyImage = this.easyImage;
                Intrinsics.checkNotNull(easyImage);
                easyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.Callbacks() {
                    @Override
                    public void onImagePickerError(@NotNull Throwable throwable, @NotNull MediaSource mediaSource) {
                        Intrinsics.checkNotNullParameter(throwable, "throwable");
                        Intrinsics.checkNotNullParameter(mediaSource, "mediaSource");
                        Logger.tag("CheckoutStepManagerA").log("Error with picker: %s", throwable.getMessage());
                    }

                    @Override
                    public void onMediaFilesPicked(@NotNull MediaFile[] mediaFiles, @NotNull MediaSource mediaSource) {
                        Intrinsics.checkNotNullParameter(mediaFiles, "mediaFiles");
                        Intrinsics.checkNotNullParameter(mediaSource, "mediaSource");
                        Logger.tag("CheckoutStepManagerA").log("Picked %s  file with mediaSource = %s", mediaFiles.length, mediaSource.name());
                        if (CustomFieldsManagerActivity.this.getOnMediaFilePickedListener() != null) {
                            // Only the first picked file is passed on, with an extension read from
                            // its file.
                            String extension = FileUtils.getFileExtension(mediaFiles[0].getFile());
                            OnMediaFilePickedListener listener = CustomFieldsManagerActivity.this.getOnMediaFilePickedListener();
                            Intrinsics.checkNotNull(listener);
                            listener.onMediaFilePicked(mediaFiles[0], extension);
                        }
                    }

                    @Override
                    public void onCanceled(@NotNull MediaSource mediaSource) {
                        Intrinsics.checkNotNullParameter(mediaSource, "mediaSource");
                        Logger.tag("CheckoutStepManagerA").log("User cancelled with mediaSource = %s", mediaSource.name());
                    }
                });
            } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                Intrinsics.checkNotNull(uri);
                // The extension comes from the content type and falls back to the URI. The content
                // is then copied into a new file, and no listener call is made if that copy is
                // null. The listener must be set on this path, as a null one fails the check.
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
                if (TextUtils.isEmpty(extension)) {
                    extension = FileUtils.getExtensionFromUri(uri);
                }
                Intrinsics.checkNotNull(extension);
                File createFile = FileUtils.createFile(this, uri, extension);
                if (createFile != null) {
                    MediaFile mediaFile = new MediaFile(uri, createFile);
                    Logger.tag("CheckoutStepManagerA").log("File: %s", createFile.getAbsolutePath());
                    OnMediaFilePickedListener listener = this.onMediaFilePickedListener;
                    Intrinsics.checkNotNull(listener);
                    listener.onMediaFilePicked(mediaFile, extension);
                }
            }

        } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            Intrinsics.checkNotNull(uri);
            // Video results use the file's path on disk rather than a copy. A URI without a path
            // is ignored, and a null listener just skips the call.
            String path = FileUtils.getPath(this, uri);
            if (path != null) {
                file = new File(path);

                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
                if (TextUtils.isEmpty(extension)) {


                    extension = FileUtils.getExtensionFromUri(uri);

                }
                MediaFile mediaFile = new MediaFile(uri, file);
                OnMediaFilePickedListener listener = this.onMediaFilePickedListener;
                if (listener != null) {
                    Intrinsics.checkNotNull(listener);
                    listener.onMediaFilePicked(mediaFile, extension);
                }
            }
        }
        // The superclass still sees every result, whether it was handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Picked images are not copied into the public gallery folder.
        this.easyImage = new EasyImage.Builder(this).setCopyImagesToPublicGalleryFolder(false).build();
    }

    public abstract void onCustomFieldsSetupFinish(boolean customFieldsExist);

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NotNull String[] permissions,
            @NotNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        if (requestCode == REQUEST_PERMISSION_EXTERNAL) {
            // Every result is checked: the picker restarts only when storage and camera are both
            // granted, as its own check asks both again.
            if (grantResults.length > 0 && Arrays.stream(grantResults).allMatch(result -> result == 0)) {
                startFilePicker(this.customFieldInfo, this.onMediaFilePickedListener);
            } else {
                // An empty result array, as when the request is interrupted, also ends here.
                showError("No permission granted");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Receives the file picked by the user and its extension.
     */
    public interface OnMediaFilePickedListener {
        /**
         * In both the document and the video paths, the MediaFile pairs the source URI with a
         * local File.
         */
        void onMediaFilePicked(@Nullable MediaFile mediaFile, @Nullable String extension);
    }

    /**
     * Companion object
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
