/*
 * Static loader for two native libraries kept in a subdirectory of the app's files directory. If
 * either file is missing, the bundled asset zip is unpacked there. The crypto library is then
 * loaded before the main one.
 */
package tv.brivato.android.modules.jni;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.ZipUtils;

/**
 * Shared Object
 */
public class Secure {

    public static final String ZIPDYNAMICLIB_SOFTDECODE = "libjiayouzhan.zip";
    private static final String TAG                     = "Secure";
    public static final String LIBCRYPTO_SO = "libcrypto.so";
    public static final String LIB_SO = "libjiayouzhan.so";

    public static void loadSecure(Context context) {
        String libDir = context.getFilesDir().getAbsolutePath() + File.separator + "libjiayouzhan" + File.separator;
        boolean has = false;
        // Both files must exist to skip unpacking; one missing file is enough to unzip again.
        if(!new File(libDir + LIBCRYPTO_SO).exists() ||!new File(libDir + LIB_SO).exists()){
            try {
                has = ZipUtils.unzipAssetStream(ZIPDYNAMICLIB_SOFTDECODE,libDir,context.getAssets().open(ZIPDYNAMICLIB_SOFTDECODE));
                DebugLog.debug(TAG,"path="+libDir+","+"has="+has);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Unzip failures are only logged or printed, so both loads are attempted regardless and
        // fail here if a file is absent.
        System.load(libDir+LIBCRYPTO_SO);
        System.load(libDir+LIB_SO);
    }

    /**
     * These static natives are usable only after loadSecure has loaded the libraries.
     */
    public static native byte[] simpleEncrypt(byte[] data);

    public static native byte[] simpleDecrypt(byte[] data);

    public native static String signature(String orignal,int length);

}
