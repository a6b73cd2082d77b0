/*
 * Acts as the click handler for the explanation section of setTextLocales, reading and writing the
 * screen's views through its static accessors. It keeps no state of its own, so repeated clicks
 * alternate between the collapsed and expanded forms.
 */
package com.solretix.a;

import android.view.View;

import unnamed.Drawables;

public final class setTextLocales$d implements setFontFeatureSettings.d {
    private setTextLocales screen;
    // Counters driving the opaque parity checks
    private static int rollingState = 0;
    private static int rollingCounter = 1;

    public setTextLocales$d(setTextLocales setlocales) {
        this.screen = setlocales;
    }

    /**
     * Toggles getWhyText. When getWhyText is VISIBLE (0) it becomes GONE (8) and the end icon of getWhyLabel turns to plus.
     * Otherwise getWhyText is shown and the icon turns to minus.
     */
    @Override
    public final void onClick(View view) {
        // With the initial counter 1 this gives 60, which is even, so the else-if branch makes the
        // visibility check.
        int i = rollingCounter + 59;
        rollingState = i % 128;
        if (i % 2 != 0) {
            int visibility = setTextLocales.getWhyText(this.screen).getVisibility();
            int i1 = 61 / 0;
            if (visibility == 0) {
                setTextLocales.getWhyText(this.screen).setVisibility(View.GONE);
                // Only the end slot of the relative compound drawables gets an icon; 0 in the
                // other slots means no drawable there.
                setTextLocales.getWhyLabel(this.screen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Drawables.plus, 0);
                rollingState = (rollingCounter + 97) % 128;
                return;
            }
        } else if (setTextLocales.getWhyText(this.screen).getVisibility() == 0) {
            setTextLocales.getWhyText(this.screen).setVisibility(View.GONE);
            setTextLocales.getWhyLabel(this.screen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Drawables.plus, 0);
            rollingState = (rollingCounter + 97) % 128;
            return;
        }
        // INVISIBLE (4) also reaches here, so text that is hidden but still laid out gets expanded
        // rather than collapsed.
        setTextLocales.getWhyText(this.screen).setVisibility(View.VISIBLE);
        setTextLocales.getWhyLabel(this.screen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Drawables.minus, 0);
        int i2 = rollingCounter;
        int i3 = (i2 ^ 7) + ((i2 & 7) << 1);
        rollingState = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
    }
}
