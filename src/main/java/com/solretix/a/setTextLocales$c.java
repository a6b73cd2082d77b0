package com.solretix.a;

import android.view.View;
import android.view.WindowManager;

public final class setTextLocales$c implements Runnable {
    private setTextLocales screen;
    // Counters driving the opaque parity checks
    private static int rollingState = 0;
    private static int rollingCounter = 1;

    public setTextLocales$c(setTextLocales setlocales) {
        this.screen = setlocales;
    }

    /**
     * Puts the screen into a busy state, the mirror of setTextLocales$b: disables getResendButton and getSubmitButton, makes getEntry
     * unfocusable in the "01" case, and shows getProgress.
     */
    @Override
    public final void run() {
        int i = rollingState;
        int i2 = (i ^ 103) + ((i & 103) << 1);
        rollingCounter = i2 % 128;
        boolean z = true;
        // A null getResendButton is tolerated; only its disabling is skipped and the rest still runs.
        if (setTextLocales.getResendButton(this.screen) != null) {
            int i3 = rollingCounter;
            int i4 = (i3 & 117) + (i3 | 117);
            rollingState = i4 % 128;
            boolean enabled;
            if (i4 % 2 != 0) {
                enabled = setTextLocales.isTextChallenge(this.screen);
                int i5 = 84 / 0;
            } else {
                enabled = setTextLocales.isTextChallenge(this.screen);
            }
            if (enabled) {
                setTextLocales.getResendButton(this.screen).setEnabled(false);
                int i6 = rollingCounter;
                int i7 = ((i6 ^ 125) | (i6 & 125)) << 1;
                int i8 = -((~i6 & 125) | (i6 & ~125));
                rollingState = ((i7 & i8) + (i8 | i7)) % 128;
            }
        }
        if (!setTextLocales.getUiType(this.screen).equals("01")) {
            z = false;
        }
        if (z) {
            int i9 = rollingCounter;
            int i10 = i9 ^ 47;
            int i11 = (i9 & 47) << 1;
            rollingState = (((i10 | i11) << 1) - (i11 ^ i10)) % 128;
            setTextLocales.getEntry(this.screen).setFocusable(false);
            rollingCounter = (rollingState + 99) % 128;
        }
        setTextLocales.getSubmitButton(this.screen).setEnabled(false);
        setTextLocales.getProgress(this.screen).setVisibility(View.VISIBLE);
        // The window ignores touches until setTextLocales$b clears FLAG_NOT_TOUCHABLE.
        this.screen.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        int i12 = rollingCounter;
        int i13 = i12 & 11;
        int i14 = i13 + ((i12 ^ 11) | i13);
        rollingState = i14 % 128;
        if (i14 % 2 != 0) {
            throw null;
        }
    }
}
