package com.solretix.a;

import android.view.View;

import unnamed.Drawables;

public final class setTextLocales$f implements setFontFeatureSettings.d {
    private setTextLocales screen;
    // Counters driving the opaque parity checks
    private static int cca_continue = 1;
    private static int init = 0;

    public setTextLocales$f(setTextLocales setlocales) {
        this.screen = setlocales;
    }

    @Override
    public final void onClick(View view) {
        int i = init;
        cca_continue = ((i ^ 111) + ((i & 111) << 1)) % 128;
        if (setTextLocales.getInfoText(this.screen).getVisibility() == 0) {
            int i2 = init + 105;
            cca_continue = i2 % 128;
            if (i2 % 2 != 0) {
                setTextLocales.getInfoText(this.screen).setVisibility(8);
                setTextLocales.getInfoLabel(this.screen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Drawables.plus, 0);
            } else {
                setTextLocales.getInfoText(this.screen).setVisibility(49);
                setTextLocales.getInfoLabel(this.screen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Drawables.plus, 1);
            }
            int i3 = cca_continue;
            int i4 = i3 & 73;
            init = (((((i3 ^ 73) | i4) << 1) - ~-((i3 | 73) & ~i4)) - 1) % 128;
            return;
        }
        // Reached for both INVISIBLE and GONE, so a hidden section always expands.
        setTextLocales.getInfoText(this.screen).setVisibility(0);
        setTextLocales.getInfoLabel(this.screen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Drawables.minus, 0);
        int i5 = cca_continue;
        init = ((i5 ^ 39) + ((i5 & 39) << 1)) % 128;
    }
}
