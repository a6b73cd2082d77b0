// Stand-in for EasyImage's MediaSource (JitPack only).
package unnamed;

/** Where a picked file came from. */
public enum sl2 {
    CAMERA_IMAGE, GALLERY, DOCUMENTS
}
