package com.solretix.a;

import android.view.View;

public final class setTextLocales$l implements setFontFeatureSettings.d {
    private static int rollingState;
    private static int rollingCounter = 1;

    // Ignores the click; only the internal counter changes.
    @Override
    public final void onClick(View view) {
        // rollingCounter is never reassigned, so rollingState is always 96.
        rollingState = (rollingCounter + 95) % 128;
    }
}
