// Stand-in for the Satispay intent SDK (payment app, not installed here): the app is never found.
package com.satispay.satispayintent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class SatispayIntent {
    private SatispayIntent() {
    }

    public static Uri uriForPayChargeId(String scheme, String appPackage, String chargeId) {
        return Uri.parse(scheme + ":" + appPackage + "/charge?token=" + chargeId);
    }

    public static Intent payChargeId(String scheme, String appPackage, String chargeId) {
        return new Intent(Intent.ACTION_VIEW, uriForPayChargeId(scheme, appPackage, chargeId));
    }

    /** The Satispay app is not installed here. */
    public static ApiStatus getApiStatus(Context context, String appPackage, Uri uri) {
        // A fixed answer: the real SDK queries the installed Satispay app, whereas here the status
        // never succeeds.
        return new ApiStatus(false, 404, "Satispay is not installed");
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        // Always false, whereas the real SDK checks whether an installed app can take the intent.
        return false;
    }

    public static Intent openPlayStore(Context context, String appPackage) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
    }

    public static final class ApiStatus {
        private final boolean success;
        private final int code;
        private final String message;

        ApiStatus(boolean success, int code, String message) {
            this.success = success;
            this.code = code;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        /** A payment app's answer: unpaid unless it says RESULT_OK. */
        public static ApiStatus fromResult(int resultCode, Intent data) {
            return resultCode == -1 ? new ApiStatus(true, 200, null) : new ApiStatus(false, 0, "Cancelled");
        }
    }
}
