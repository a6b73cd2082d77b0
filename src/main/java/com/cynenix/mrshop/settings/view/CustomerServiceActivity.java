/*
 * Collects a customer service request (email, message, optional order, category and image
 * attachment) and hands it to CustomerServiceViewModel for submission. The view model drives the
 * screen through Listener callbacks for order, category, attachment and send clicks. This activity
 * answers them with dialogs, navigation, permission requests and field updates. Attaching an image
 * first needs media-read permissions, and the picker is opened either directly or from
 * onRequestPermissionsResult once they are granted. onImageResult then passes the file to the view
 * model. A chosen order comes back through onActivityResult with request code 600.
 */
package com.cynenix.mrshop.settings.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;
import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.utils.PickerActivity;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityCustomerServiceBinding;
import unnamed.ActivityUtils;
import unnamed.AppNavigator;
import unnamed.CustomerServiceCategory;
import unnamed.CustomerServiceViewModel;
import unnamed.EmailValidator;
import kotlin.text.StringsKt;

/**
 * Activity that handles the user inputs and send a message to the owner
 */
public final class CustomerServiceActivity extends PickerActivity implements CustomerServiceViewModel.Listener {

    /**
     * Extra key under which the order list returns the chosen order id; onActivityResult reads it.
     */
    public static final String ID_ORDER = "id_order";

    private CustomerServiceViewModel viewModel;
    private ActivityCustomerServiceBinding binding;

    private static final int REQUEST_CODE_PERMISSIONS = 1001;
    /**
     * Android 13 (TIRAMISU) and later split storage access into per-media permissions, so image
     * and video access are requested there. Older versions ask for external storage read and write
     * instead. The array is chosen once, when the class loads.
     */
    private static final String[] REQUIRED_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
            new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO} :
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int PERMISSION_READ_CODE = 1111;

    private ActivityResultLauncher<Intent> pickImageLauncher;

    public CustomerServiceActivity() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_customer_service);
        if (getAnalyticsManager() != null) {
            getAnalyticsManager().trackScreen(this, "customer_support");
        }

        setBackButton(binding.toolbar);
        // Logged-in users get their stored email prefilled, and the view model is told whether the
        // user is registered. Guests type the email themselves.
        final boolean isUserRegistered = ActivityUtils.isLoggedIn(this);
        if (isUserRegistered) {
            final String email = ActivityUtils.getUserEmail(this);
            binding.emailInput.setText(email);
        }
        viewModel = new CustomerServiceViewModel(this, this, isUserRegistered);
        binding.setViewModel(viewModel);
        viewModel.init();

        // registerForActivityResult has to be called before the activity is started, which is why
        // it runs in onCreate. The callback acts only on RESULT_OK with a non-null content Uri,
        // which it hands to processPickedImage.
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        final Intent data = result.getData();
                        if (data != null && data.getData() != null) {
                            final Uri contentUri = data.getData();
                            if (contentUri != null) {
                                processPickedImage(contentUri);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 600 is the request code of the order selection
        if (requestCode == 600 && resultCode == RESULT_OK
                && data != null && data.getExtras() != null) {
            // Only extras that contain ID_ORDER update the view model; any other result with code
            // 600 leaves the current order unchanged.
            if (data.getExtras().containsKey(ID_ORDER)) {
                final String selectedOrderId = data.getExtras().getString(ID_ORDER);
                viewModel.setOrderId(selectedOrderId);
            }
        }
    }


    /**
     * Returns true only if every entry in REQUIRED_PERMISSIONS is granted; one missing permission
     * is enough to return false. On Android 13 and later, both image and video access are
     * therefore needed.
     */
    public boolean hasRequiredPermissions() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onImageResult(File file, Bitmap bitmap) {
        // Superclass handling runs first, and then the file becomes the message attachment in the
        // view model.
        super.onImageResult(file, bitmap);
        viewModel.setAttachment(file);
    }

    //call the order list activity if user select an order
    @Override
    public void onOrderClick() {
        final AppNavigator navigator = getNavigator();
        // When no navigator is available, the click does nothing.
        if(navigator != null) navigator.openOrderList(true);
    }

    // populate the view with the order identifier
    @Override
    public void onOrderSelected(String orderId) {
        binding.orderInput.setText(orderId);
    }

    @Override
    public void onAttachmentClicked() {
        if (!hasRequiredPermissions()) {
            // The picker is not opened here. onRequestPermissionsResult opens it once this request
            // returns.
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        } else {
            launchImagePicker();
        }
    }

    // show a dialog to choose the category
    @Override
    public void onTypeClicked(final List<CustomerServiceCategory> categories) {
        // Builds a name array in the same order as categories, so the index tapped in the dialog
        // maps straight back to a category. selectedIndex stays -1 when no id matches the current
        // selection, and the dialog then shows nothing checked. For example, ids 3, 5, 7 with
        // selected id 5 give selectedIndex 1.
        String[] arrayCategories = new String[categories.size()];
        int selectedIndex = -1;
        for (int i  = 0; i < categories.size(); i++) {
            arrayCategories[i] = categories.get(i).getName();
            if (categories.get(i).getId() == viewModel.getSelectedCategoryId().get()) selectedIndex = i;
        }
        // Captured so that the static onCategoryChosen can reach this activity's view model.
        final CustomerServiceActivity activity = this;
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(arrayCategories, selectedIndex,
                        (dialog, which) -> onCategoryChosen(categories, activity, dialog, which))
                .show();
    }

    @Override
    public void onFileSelected(String fileName) {
        binding.attachmentNameText.setText(fileName);
    }

    @Override
    public void onRequestError(String error) {
        // Falls back to the generic error text when the view model passes a null message.
        Snackbar.make(binding.getRoot(), (error != null ? error :
                getString(R.string.error_generic)), Snackbar.LENGTH_LONG).show();
    }

    //show a pop up if the user press submit without check the accept box or a valid mail or a message
    @Override
    public void onSendClicked() {
        // check if the checkbox is selected to continue with the service demand
        if (!binding.termsCheckBox.isChecked()) {
            Snackbar.make(binding.getRoot(), getString(R.string.warning_select_order_terms),
                    Snackbar.LENGTH_LONG).show();
            return;
        }

        // check if the email field contains a valid email to contact to
        final String email = StringsKt.trim(String.valueOf(binding.emailInput.getText())).toString();
        // Validation and submission both use the trimmed email, so surrounding spaces never reach
        // the view model.
        if (!EmailValidator.isValidEmail(email)) {
            Snackbar.make(binding.getRoot(), getString(R.string.mail_notification_mail_error),
                    Snackbar.LENGTH_LONG).show();
            return;
        }

        // check if the message contains any text to send to the owner
        if (String.valueOf(binding.messageInput.getText()).length() <= 0) {
            // Only an empty message is rejected. The text is not trimmed here, so a message made
            // only of spaces still counts as filled.
            Snackbar.make(binding.getRoot(), getString(R.string.customer_service_error_message_box),
                    Snackbar.LENGTH_LONG).show();
            return;
        }

        // if every field was correctly filled, call the view model to make the service call.
        viewModel.submit(binding.termsCheckBox.isChecked(), email,
                String.valueOf(binding.messageInput.getText()));
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NotNull String[] permissions,
            @NotNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the attachment permission request is handled here. Permissions are checked again
        // instead of reading grantResults, so the picker opens only when all required ones are now
        // granted. For example, granting images but denying video on Android 13 shows the toast
        // instead.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (hasRequiredPermissions()) {
                launchImagePicker();
            }
            else {
                Toast.makeText(this, "Permissions not granted by the user.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static void onCategoryChosen(final List<CustomerServiceCategory> categories,
                                         final CustomerServiceActivity activity,
                                         DialogInterface dialog,
                                         int which
    ) {
        // The dialog is dismissed first, because a single-choice list without buttons stays open
        // after a tap. which is the tapped index into categories and matches the array built in
        // onTypeClicked.
        dialog.dismiss();
        final CustomerServiceCategory c = categories.get(which);
        activity.viewModel.selectCategory(c);
    }

}
