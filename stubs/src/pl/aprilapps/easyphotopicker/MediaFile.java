// Stand-in for EasyImage's MediaFile (JitPack only).
package pl.aprilapps.easyphotopicker;

import android.net.Uri;

import java.io.File;

/** A picked file and the URI it came from. */
public final class MediaFile {
    private final Uri uri;
    private final File file;

    public MediaFile(Uri uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
