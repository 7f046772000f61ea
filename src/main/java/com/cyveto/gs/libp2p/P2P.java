/*
 * Unpacks two native-library archives from the app's assets into a "p2p" folder under the app's
 * private files directory. It then loads three shared libraries from that folder and exposes
 * native calls, most of which take a URL string. The single instance is created by the first
 * getInstance call, so extraction and loading run at most once per process.
 */
package com.cyveto.gs.libp2p;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.ZipUtils;

public class P2P {

    private static final String TAG = P2P.class.getSimpleName();

    private static P2P instance;

    private P2P(Context context) {
        // The path ends with a separator so loadLibrary can append a bare file name, e.g.
        // ".../files/p2p/libp2p.so".
        String libPath = context.getFilesDir().getAbsolutePath() + File.separator + "p2p" + File.separator;
        DebugLog.debug(TAG, "loadLibrary,unzipPath=" + libPath);
        // An IOException from opening or unpacking either archive is only printed. Construction
        // still goes on to load whatever files are already in the folder.
        try {
            ZipUtils.unzipAssetStream("usboillibs.zip", libPath, context.getAssets().open("usboillibs.zip"));
            ZipUtils.unzipAssetStream("p2plibs.zip", libPath, context.getAssets().open("p2plibs.zip"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each library is loaded in its own try, so a failure on one is logged and the next is
        // still attempted.
        loadLibrary(libPath, "libevent.so");
        loadLibrary(libPath, "libp2p.so");
        loadLibrary(libPath, "libp2pwrapper.so");
    }

    /**
     * System.load needs an absolute path. Any Throwable, not just a link error, is caught and
     * logged, so this never throws.
     */
    private static void loadLibrary(String path, String name) {
        try {
            System.load(path + name);
        } catch (Throwable e) {
            DebugLog.error(TAG, "init(Context) UnsatisfiedLinkError", e);
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever argument is passed.
     */
    public static P2P getInstance(Context context) {
        if (instance == null) {
            synchronized (P2P.class) {
                if (instance == null) {
                    instance = new P2P(context);
                }
            }
        }
        return instance;
    }

    public native int init(String cfgFilePath);

    public native void release();

    public native String getGcid(String url);

    public native int getFileSize(String url);

    public native int startDownloadTask(String url);

    public native int stopDownloadTask(String url);

    public native int startPlayTask(String url);

    public native int destroyDownloadTask(String url);

    public native int destroyPlayTask(String url);

    public native int getDownloadSize(String url);

    public native int getDownloadSpeed(String url);

    public native int getPlaySpeed(String url);

    public native int delete(String url);

}
