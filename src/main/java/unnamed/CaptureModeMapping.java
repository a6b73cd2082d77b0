package unnamed;

public final class CaptureModeMapping {

    /**
     * Indexed by ordinal; every mode except CAMERA_AND_GALLERY keeps the value 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[CaptureMode.values().length];

    static {
        $EnumSwitchMapping$0[CaptureMode.CAMERA_AND_GALLERY.ordinal()] = 1;
    }
}
