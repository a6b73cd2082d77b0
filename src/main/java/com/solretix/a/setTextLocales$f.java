/*
 * Handles clicks that expand or collapse the information section of setTextLocales. It switches
 * getInfoText between shown and hidden and updates the end icon on getInfoLabel to match. The
 * current visibility of getInfoText is the only state it reads.
 */
package com.solretix.a;

import android.view.View;

import unnamed.Drawables;

public final class setTextLocales$f implements setFontFeatureSettings.d {
    private setTextLocales screen;
    // Counters driving the opaque parity checks
    private static int rollingCounter = 1;
    private static int rollingState = 0;

    public setTextLocales$f(setTextLocales setlocales) {
        this.screen = setlocales;
    }

    /**
     * The incoming view is ignored; only the screen's info views are read and changed.
     */
    @Override
    public final void onClick(View view) {
        int i = rollingState;
        // (i ^ 111) + ((i & 111) << 1) is i + 111, so the initial state 0 gives 111.
        rollingCounter = ((i ^ 111) + ((i & 111) << 1)) % 128;
        // A visible text (0) is collapsed, while any other visibility, including INVISIBLE, falls
        // through to be expanded below.
        if (setTextLocales.getInfoText(this.screen).getVisibility() == 0) {
            // From state 0 this is 105, which is odd, so the first branch hides the text with GONE
            // and shows the plus icon.
            int i2 = rollingState + 105;
            rollingCounter = i2 % 128;
            if (i2 % 2 != 0) {
                setTextLocales.getInfoText(this.screen).setVisibility(View.GONE);
                setTextLocales.getInfoLabel(this.screen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Drawables.plus, 0);
            } else {
                setTextLocales.getInfoText(this.screen).setVisibility(49);
                setTextLocales.getInfoLabel(this.screen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Drawables.plus, 1);
            }
            int i3 = rollingCounter;
            int i4 = i3 & 73;
            rollingState = (((((i3 ^ 73) | i4) << 1) - ~-((i3 | 73) & ~i4)) - 1) % 128;
            return;
        }
        // Expanding sets the minus icon, the inverse of the plus shown when collapsed.
        setTextLocales.getInfoText(this.screen).setVisibility(View.VISIBLE);
        setTextLocales.getInfoLabel(this.screen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Drawables.minus, 0);
        int i5 = rollingCounter;
        rollingState = ((i5 ^ 39) + ((i5 & 39) << 1)) % 128;
    }
}
