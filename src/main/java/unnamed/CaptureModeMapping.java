/*
 * Maps ChooserType ordinals to switch case numbers; only CAMERA_AND_GALLERY is 1, others stay 0.
 */
package unnamed;

import pl.aprilapps.easyphotopicker.ChooserType;

public final class CaptureModeMapping {

    public static final int[] $EnumSwitchMapping$0 = new int[ChooserType.values().length];

    static {
        $EnumSwitchMapping$0[ChooserType.CAMERA_AND_GALLERY.ordinal()] = 1;
    }
}
