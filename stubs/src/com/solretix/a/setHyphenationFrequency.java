package com.solretix.a;

import android.content.Context;
import android.widget.Button;

/** Stand-in for the Cardinal 3-D Secure SDK's resend button of its challenge screen (not served here). */
public class setHyphenationFrequency extends Button {
    public setHyphenationFrequency(Context context) {
        super(context);
    }
}
