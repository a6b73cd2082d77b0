package com.cynenix.mrshop.showcase.view;

import com.journeyapps.barcodescanner.CaptureActivity;

/** The camera screen that scans the customer-demo QR code, in any orientation. */
public class QrCaptureActivity extends CaptureActivity {
}
