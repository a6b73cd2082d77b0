/*
 * Processes a resend click on the native challenge screen: it logs the press, builds
 * ChallengeParameters with only resendChallenge set, passes a new ChallengeRequest built from
 * getChallenge to setSent, and then calls runOnUi with newBusyState.
 */
package com.solretix.a;

import android.view.View;

import unnamed.ChallengeParameters;
import unnamed.SdkLogger;

public final class setTextLocales$j implements setFontFeatureSettings.d {
    private static int rollingCounter = 1;
    private static int rollingState;
    private setTextLocales screen;

    public setTextLocales$j(setTextLocales locales) {
        screen = locales;
    }

    @Override
    public final void onClick(View view) {
        SdkLogger.getInstance().log("Native Challenge Screen", "Resend challenge pressed", null);
        ChallengeParameters params = new ChallengeParameters();
        // No getSubmitButton check, entry or toggle is involved here, so the request is sent
        // without looking at any screen input.
        params.resendChallenge = ValueWrapper.wrap("Y");
        setTextLocales.setSent(this.screen, new ChallengeRequest(setTextLocales.getChallenge(this.screen), params));
        setTextLocales.runOnUi(this.screen, setTextLocales.newBusyState(this.screen));
        int base = rollingCounter;
        // This equals rollingCounter + 119. rollingCounter is never reassigned, so sum is always 120 and
        // even.
        int sum = ((base | 0x77) << 1) - (base ^ 0x77);
        rollingState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
    }
}
