package pl.aprilapps.easyphotopicker;

/** Stand-in for EasyImage's chooser type (JitPack only). */
public enum ChooserType {
    CAMERA_AND_GALLERY
}
