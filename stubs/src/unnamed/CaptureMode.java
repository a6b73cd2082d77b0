package unnamed;

/** Stand-in for the image picker's chooser type (EasyImage, not served here; named by CaptureModeMapping). */
public enum CaptureMode {
    CAMERA_AND_GALLERY
}
