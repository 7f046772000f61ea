// Stand-in for libVLC's org.videolan.libvlc.Media (VLC for Android, not on Maven Central).
package org.videolan.libvlc;

import android.net.Uri;

import java.io.File;

/**
 * A playable location (a local file or a stream URL) bound to the library instance that will
 * play it.
 */
public class Media {

    private final LibVLC libVLC;
    private final Uri uri;

    /**
     * Media for a local file path; the path is kept as a file URI.
     */
    public Media(LibVLC libVLC, String path) {
        this(libVLC, Uri.fromFile(new File(path)));
    }

    /**
     * Media for any location (file, http, rtsp, ...).
     */
    public Media(LibVLC libVLC, Uri uri) {
        if (null == libVLC) {
            throw new IllegalArgumentException("libVLC is null");
        }
        if (null == uri) {
            throw new IllegalArgumentException("uri is null");
        }
        this.libVLC = libVLC;
        this.uri = uri;
    }
}
