/*
 * Reacts to a tap on the challenge screen's cancel control by logging the press through SdkLogger
 * and handing the owning screen to setTextLocales.close. Two static counters, shared by every
 * instance, pick between branches that make the same two calls.
 */
package com.solretix.a;

import android.view.View;

import unnamed.SdkLogger;

public final class setTextLocales$a implements setFontFeatureSettings.d {
    private setTextLocales screen;
    // Counters driving the opaque parity checks
    private static int rollingCounter = 1;
    private static int rollingState = 0;

    public setTextLocales$a(setTextLocales setlocales) {
        this.screen = setlocales;
    }

    /**
     * Logs the cancel press, then passes the owning screen to setTextLocales.close to act on it.
     */
    @Override
    public final void onClick(View view) {
        int i = rollingState;
        // Since (a & 7) + (a | 7) equals a + 7, starting from state 0 this gives 7, which is odd,
        // so the second path runs.
        int i2 = (i & 7) + (i | 7);
        rollingCounter = i2 % 128;
        if (i2 % 2 == 0) {
            SdkLogger.getInstance().log("Native Challenge Screen", "Cancel pressed", null);
            setTextLocales.close(this.screen);
            throw null;
        }
        SdkLogger.getInstance().log("Native Challenge Screen", "Cancel pressed", null);
        setTextLocales.close(this.screen);
        int i3 = rollingCounter;
        int i4 = -2 - ~((i3 & 48) + (i3 | 48));
        rollingState = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
    }
}
