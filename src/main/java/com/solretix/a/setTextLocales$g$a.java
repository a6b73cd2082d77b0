package com.solretix.a;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class setTextLocales$g$a implements Runnable {
    private setTextLocales$g listener;
    // Counters driving the opaque parity checks
    private static int rollingState;
    private static int rollingCounter = 1;

    public setTextLocales$g$a(setTextLocales$g inputFocusListener) {
        this.listener = inputFocusListener;
    }

    /**
     * Opens the soft keyboard for getEntry. It runs from a post in setTextLocales$g, after the focus
     * change has been handled.
     */
    @Override
    public final void run() {
        int i = rollingState;
        rollingCounter = (-2 - ~((i ^ 110) + ((i & 110) << 1))) % 128;
        InputMethodManager inputMethodManager = (InputMethodManager) ((Context) setTextLocales.getContextRef(this.listener.screen).get())
                .getSystemService("input_method");
        // getSystemService can return null; then no keyboard is requested.
        if (inputMethodManager != null) {
            int i2 = rollingCounter;
            int i3 = ((i2 | 73) << 1) - ~-((~i2 & 73) | (i2 & ~73)) - 1;
            rollingState = i3 % 128;
            int i4 = i3 % 2;
            // Flag 1 is SHOW_IMPLICIT, so the keyboard is requested implicitly rather than forced.
            inputMethodManager.showSoftInput(setTextLocales.getEntry(this.listener.screen), InputMethodManager.SHOW_IMPLICIT);
        }
        int i5 = rollingCounter;
        rollingState = ((i5 ^ 111) + ((i5 & 111) << 1)) % 128;
    }
}
