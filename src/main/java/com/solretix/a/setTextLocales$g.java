package com.solretix.a;

import android.view.View;

public final class setTextLocales$g implements setFontFeatureSettings.c {
    public final setTextLocales screen;
    // Counters driving the opaque parity checks
    private static int rollingCounter = 1;
    private static int rollingState = 0;

    public setTextLocales$g(setTextLocales setlocales) {
        this.screen = setlocales;
    }

    /**
     * When getEntry gains focus while it is enabled and focusable, this schedules the keyboard to open.
     * Losing focus, or a getEntry that is disabled or not focusable, does nothing.
     */
    @Override
    public final void onFocusChange(View view, boolean z) {
        int i = rollingState;
        rollingCounter = ((i ^ 122) + ((i & 122) << 1) - 1) % 128;
        if (z) {
            i += 23;
            rollingCounter = i % 128;
            if (setTextLocales.getEntry(this.screen).isEnabled()) {
                int i2 = rollingState;
                int i3 = ((i2 | 78) << 1) - (i2 ^ 78) - 1;
                rollingCounter = i3 % 128;
                boolean focusable;
                if (i3 % 2 == 0) {
                    focusable = setTextLocales.getEntry(this.screen).isFocusable();
                    int i4 = 81 / 0;
                } else {
                    focusable = setTextLocales.getEntry(this.screen).isFocusable();
                }
                if (focusable) {
                    // Posting rather than showing at once defers the keyboard request until getEntry has
                    // taken focus.
                    setTextLocales.getEntry(this.screen).post(new setTextLocales$g$a(this));
                    int i5 = rollingCounter;
                    int i6 = (i5 & ~123) | (~i5 & 123);
                    int i7 = -(-((i5 & 123) << 1));
                    rollingState = ((i6 ^ i7) + ((i7 & i6) << 1)) % 128;
                }
            }
        }
        int i8 = rollingCounter;
        int i9 = (i8 & 19) + (i8 | 19);
        rollingState = i9 % 128;
        if (i9 % 2 != 0) {
            throw null;
        }
    }
}
