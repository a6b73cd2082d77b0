package com.solretix.a;

import android.view.View;

public final class setTextLocales$l implements setFontFeatureSettings.d {
    private static int Cardinal;
    private static int getInstance = 1;

    // Ignores the click; only the internal counter changes.
    @Override
    public final void onClick(View view) {
        // getInstance is never reassigned, so Cardinal is always 96.
        Cardinal = (getInstance + 95) % 128;
    }
}
