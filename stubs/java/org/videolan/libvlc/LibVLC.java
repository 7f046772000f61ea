// Stand-in for libVLC's org.videolan.libvlc.LibVLC (VLC for Android, not on Maven Central).
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

/**
 * The process-wide player library instance that media are created against. It keeps the
 * application context and the options it was first created with; later calls return the same
 * instance.
 */
public class LibVLC {

    private static LibVLC instance;

    private final Context context;
    private final ArrayList<String> options;

    private LibVLC(Context context, ArrayList<String> options) {
        this.context = null == context ? null : context.getApplicationContext();
        this.options = null == options ? new ArrayList<String>() : new ArrayList<String>(options);
    }

    /**
     * The shared instance, created on the first call with the given context and options (null for
     * none); the arguments of later calls are ignored.
     */
    public static synchronized LibVLC getInstance(Context context, ArrayList<String> options) {
        if (null == instance) {
            instance = new LibVLC(context, options);
        }
        return instance;
    }
}
