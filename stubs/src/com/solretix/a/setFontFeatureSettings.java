package com.solretix.a;

import android.view.View;

/** Stand-in for the Cardinal 3-D Secure SDK's listener types of its challenge screen (not served here). */
public final class setFontFeatureSettings {
    private setFontFeatureSettings() {
    }

    /** A click listener. */
    public interface d extends View.OnClickListener {
    }

    /** A focus listener. */
    public interface c extends View.OnFocusChangeListener {
    }
}
