/*
 * Lazily created singleton that binds the native encrypt and decrypt methods. On first use it
 * makes sure the .so exists under the app's files directory, unpacking it from the bundled asset
 * zip when it is absent. It then loads the library with System.load.
 */
package tv.brivato.android.modules.jni;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import tv.brivato.android.utils.ZipUtils;

/**
 * Shared Object for C
 */
public class BslSecure {

    private static BslSecure      instance;

    private static final String   TAG           = "BslSecure";
    public static final String   FILENAME_SECURE = "secureFile";
    public static final String   ZIP_SECURE = "libBslSecure.zip";
    public static final String   SO_SECURE = "libBslSecure.so";

    /**
     * Loads the native library, unpacking it from the assets if needed.
     */
    private BslSecure(Context context) {
        loadSecure(context);
    }

    /**
     * Only the first call's context matters; later calls return the existing instance whatever
     * context they pass.
     */
    public static BslSecure getInstance(Context context) {
        if (instance == null) {
            synchronized (BslSecure.class) {
                if (instance == null) {
                    instance = new BslSecure(context);
                }
            }
        }
        return instance;
    }

    private void loadSecure(Context context) {
        String libDir = context.getFilesDir().getAbsolutePath() + File.separator + FILENAME_SECURE + File.separator;
        // Only the .so file is checked, so an existing file is reused and not replaced from the
        // asset.
        if(!new File(libDir + SO_SECURE).exists()){
            try {
                ZipUtils.unzipAssetStream(ZIP_SECURE,libDir,context.getAssets().open(ZIP_SECURE));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // If unpacking failed, the stack trace is only printed and loading still runs, so a
        // missing file throws UnsatisfiedLinkError here.
        System.load(libDir+SO_SECURE);
    }

    public native int encrypt(byte[] data, int len, int remain);

    public native int decrypt(byte[] data, int len, int remain);
}
