/*
 * Lets a user scan a QR code whose text is JSON describing a demo store configuration, then
 * returns that configuration to the caller. A button click reported by QrDemoViewModel starts a
 * ZXing scan in QrCaptureActivity. onActivityResult parses the JSON with Gson, strips a leading
 * slash from the API URL and reports success or error to the view model. Confirming puts the
 * parsed config into the result intent with result code 700 and finishes. Back must be pressed
 * twice within two seconds to leave.
 */
package com.cynenix.mrshop.showcase.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.databinding.DataBindingUtil;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityCustomerDemoBinding;
import unnamed.ConfigHelper;
import unnamed.CustomerDemoConfig;
import unnamed.QrDemoViewModel;
import unnamed.QrState;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import kotlin.text.StringsKt;

/**
 * Activity for the customer demo, where a user can scan a qr code to get the demo store
 * configuration.
 */
public final class ShowcaseActivity extends BaseActivity implements QrDemoViewModel.Listener {

    private QrDemoViewModel viewModel;
    private IntentIntegrator qrScan;
    /**
     * Set by the first back press and cleared by a delayed callback 2000 ms later.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Overwritten by each parsed scan result; onConfirmButtonClick returns whatever it holds at
     * that moment.
     */
    private CustomerDemoConfig customerDemoConfig;

    public ActivityCustomerDemoBinding binding;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBinding(DataBindingUtil.<ActivityCustomerDemoBinding>setContentView(this,
                R.layout.activity_customer_demo));

        if(getAnalyticsManager() != null) {
            getAnalyticsManager().trackScreen(this, "showcase");
        }
        if(getFacebookAnalyticsManager() != null) {
            getFacebookAnalyticsManager().trackEvent("screen_showcase");
        }

        viewModel = new QrDemoViewModel(this, this);

        getBinding().setViewModel(viewModel);

        // The scanner reads only QR codes, makes no beep, may rotate freely, and uses
        // QrCaptureActivity as its camera screen.
        qrScan = new IntentIntegrator(this);
        qrScan.setCaptureActivity(QrCaptureActivity.class);
        qrScan.setBeepEnabled(false);
        qrScan.setDesiredBarcodeFormats("QR_CODE");
        qrScan.setOrientationLocked(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so it repeats each time the activity becomes visible again, not
        // only after creation.
        ConfigHelper.INSTANCE.init(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those go to the superclass. A scanner result with null contents means the scan was
        // cancelled or read nothing.
        final IntentResult qrResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (qrResult != null) {
            if (qrResult.getContents() == null) {
                viewModel.setTopic(QrState.QR_ERROR);
            } else {
                // process the content that the QR code contains:
                // exceptions would represent an error in the qr code.
                try {
                    final String qrCodeContent = qrResult.getContents();
                    // Gson maps JSON keys in lower case with underscores, so a camel-case field
                    // such as apiUrl reads the key api_url. Malformed JSON throws and ends in the
                    // catch as QR_ERROR, while empty content makes fromJson return null.
                    customerDemoConfig = new GsonBuilder()
                            .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .create().fromJson(qrCodeContent, CustomerDemoConfig.class);

                    if (customerDemoConfig == null) {
                        viewModel.setTopic(QrState.QR_ERROR);
                    } else {
                        String url = customerDemoConfig.getApiUrl();
                        // Drops a single leading slash, so "/shop/api" becomes "shop/api" but
                        // "//x" becomes only "/x". The cleaned URL is written back into the config
                        // that is returned and is also given to the view model.
                        if (StringsKt.startsWith(url, "/", false)) {
                            url = StringsKt.drop(url, 1);
                        }
                        customerDemoConfig.setApiUrl(url);
                        viewModel.setApiUrl(url);
                        viewModel.setTopic(QrState.QR_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewModel.setTopic(QrState.QR_ERROR);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // finishAffinity closes this activity and the activities below it with the same
            // affinity in the task, so the app is left instead of returning to a caller.
            finishAffinity();
        } else {
            doubleBackToExitPressedOnce = true;

            final ShowcaseActivity activity = this;

            // The Handler posts to the main thread's looper, and after 2000 ms the flag resets.
            // Two presses further apart than that only re-arm the exit.
            new Handler().postDelayed(() -> resetDoubleBackFlag(activity),
                    2000);
        }
    }

    @Override
    public void onQrButtonClick() {
        qrScan.initiateScan();
    }

    @Override
    public void onConfirmButtonClick() {
        final Intent intent = new Intent();
        intent.putExtra("customerDemoConfig", customerDemoConfig);
        // 700 is a custom result code rather than RESULT_OK, so the caller has to check for it;
        // the config travels under the extra key customerDemoConfig.
        setResult(700, intent);
        finish();
    }

    @NotNull
    public ActivityCustomerDemoBinding getBinding() {
        return binding;
    }

    private static void resetDoubleBackFlag(final ShowcaseActivity activity) {
        activity.setDoubleBackToExitPressedOnce(false);
    }

    public void setBinding(@NotNull ActivityCustomerDemoBinding binding) {
        this.binding = binding;
    }

    public void setDoubleBackToExitPressedOnce(boolean doubleBackToExitPressedOnce) {
        this.doubleBackToExitPressedOnce = doubleBackToExitPressedOnce;
    }

    public void setViewModel(QrDemoViewModel viewModel) {
        this.viewModel = viewModel;
    }

}
