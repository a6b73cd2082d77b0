// Stand-in for EasyImage's MediaSource (JitPack only).
package pl.aprilapps.easyphotopicker;

/** Where a picked file came from. */
public enum MediaSource {
    CAMERA_IMAGE, GALLERY, DOCUMENTS
}
