/*
 * Ends the busy state that setTextLocales$c sets, running as a Runnable on the owning screen. It
 * restores the controls, the entry and the progress view, and lets the window take touches again.
 * A labelled block lets a missing resend control skip only its re-enable step. The static counters
 * change only which branch makes the first null check, not what gets restored.
 */
package com.solretix.a;

import android.view.View;
import android.view.WindowManager;

public final class setTextLocales$b implements Runnable {
    /**
     * The screen whose views are restored; set once in the constructor.
     */
    private setTextLocales screen;
    // Counters driving the opaque parity checks
    private static int rollingCounter = 1;
    private static int rollingState = 0;

    public setTextLocales$b(setTextLocales setlocales) {
        this.screen = setlocales;
    }

    /**
     * Restores the screen after the busy state set by setTextLocales$c: re-enables getResendButton when isTextChallenge
     * allows, makes getEntry focusable again in the "01" case, hides getProgress and re-enables getSubmitButton.
     */
    @Override
    public final void run() {
        int i = rollingCounter;
        // (i ^ 17) + ((i & 17) << 1) is the sum i + 17, so the initial counter 1 gives 18, which
        // is even and takes the else-if check.
        int i2 = (i ^ 17) + ((i & 17) << 1);
        rollingState = i2 % 128;
        enabling: {
            if (i2 % 2 != 0) {
                setHyphenationFrequency frequency = setTextLocales.getResendButton(this.screen);
                int i3 = 46 / 0;
                // A null getResendButton only skips re-enabling; the restore below still runs.
                if (frequency == null) {
                    break enabling;
                }
            } else if (setTextLocales.getResendButton(this.screen) == null) {
                break enabling;
            }
            int i4 = rollingCounter;
            rollingState = ((((i4 ^ 115) | (i4 & 115)) << 1) - ((i4 | 115) & (~(i4 & 115)))) % 128;
            // The resend control is re-enabled only for text challenges, mirroring
            // setTextLocales$c, which disables it under the same check.
            if (setTextLocales.isTextChallenge(this.screen)) {
                int i5 = rollingState;
                int i6 = (((i5 ^ 87) | (i5 & 87)) << 1) - ((~i5 & 87) | (i5 & ~87));
                rollingCounter = i6 % 128;
                int i7 = i6 % 2;
                setTextLocales.getResendButton(this.screen).setEnabled(true);
                int i8 = rollingCounter;
                int i9 = i8 & 77;
                int i10 = ((i8 ^ 77) | i9) << 1;
                int i11 = -((i8 | 77) & ~i9);
                rollingState = ((i10 ^ i11) + ((i11 & i10) << 1)) % 128;
            }
        }
        // getUiType is the receiver of equals, so a null value would throw here; only the "01"
        // type has its entry focus toggled.
        if (setTextLocales.getUiType(this.screen).equals("01")) {
            int i12 = rollingState;
            int i13 = i12 & 67;
            int i14 = (i12 | 67) & ~i13;
            int i15 = -(-(i13 << 1));
            rollingCounter = (((i14 | i15) << 1) - (i14 ^ i15)) % 128;
            setTextLocales.getEntry(this.screen).setFocusable(true);
            int i16 = rollingState;
            rollingCounter = ((i16 & 45) + (i16 | 45)) % 128;
        }
        // GONE also frees the progress view's layout space, unlike INVISIBLE.
        setTextLocales.getProgress(this.screen).setVisibility(View.GONE);
        // Clearing FLAG_NOT_TOUCHABLE lets the window receive touches again.
        this.screen.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Submit is re-enabled unconditionally, unlike the resend control.
        setTextLocales.getSubmitButton(this.screen).setEnabled(true);
        int i17 = rollingState;
        rollingCounter = ((i17 & 14) + (i17 | 14) - 1) % 128;
    }
}
