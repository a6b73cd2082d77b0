/*
 * Casts any object to WindowInsetsAnimationControlListener, throwing ClassCastException when it
 * has another type.
 */
package unnamed;

import android.view.WindowInsetsAnimationControlListener;

public final class ControlListenerCast {

    public static WindowInsetsAnimationControlListener asControlListener(Object object) {
        return (WindowInsetsAnimationControlListener) object;
    }
}
