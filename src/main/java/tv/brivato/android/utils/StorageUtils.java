/*
 * Storage helpers. One picks an images subfolder of the image loader's cache directory, one sums
 * the sizes under a directory tree, and one formats byte counts as KB, MB or GB with one decimal
 * place.
 */
package tv.brivato.android.utils;

import android.content.Context;

import java.io.File;

import tv.brivato.android.biz.Path;

public class StorageUtils {
    public static final String TAG = "StorageUtils";
    /**
     * 30 * 1024 * 1024 = 31457280 bytes.
     */
    public static final long STORAGE_NEW_VERSION_APK = 30 * 1024 * 1024; //30M

    private static float precision = 10.0f;
    private static float oneK = 1024.0f, oneM = 1048576.0f, oneG = 1073741824.0f;

    public static File getImageCacheDirectory(Context context) {
        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);

        File imagesCacheDir = new File(cacheDir, Path.IMAGES.getPath());
        // If the subfolder is absent and cannot be created, the cache root itself is returned
        // instead.
        if (!imagesCacheDir.exists() && !imagesCacheDir.mkdir()) {
            imagesCacheDir = cacheDir;
        }

        return imagesCacheDir;
    }

    public static long getDirSize(File dir) {
        long dirSize = 0;
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles() returns null when the directory cannot be read
            if (files == null) {
                return dirSize;
            }
            for (File file : files) {
                if (file.isFile()) {
                    dirSize += file.length();
                } else if (file.isDirectory()) {
                    // Adds the directory entry's own length as well as the sizes of everything
                    // beneath it.
                    dirSize += file.length();
                    dirSize += getDirSize(file);
                }
            }
        }
        return dirSize;
    }

    /**
     * 传入byte，得到单位
     */
    public static String getStorageSize(long length) {
        String finalString;
        if (length < oneM) {
            // Values below one MiB are shown in KB. 512 bytes gives round(0.5 * 10) / 10 =
            // "0.5KB", and 1536 gives "1.5KB".
            finalString = Math.round(length / oneK * precision) / precision + "KB";
        } else if (length < oneG) {
            finalString = Math.round(length / oneM * precision) / precision + "MB";
        } else {
            finalString = Math.round(length / oneG * precision) / precision + "GB";
        }
        return finalString;
    }
}
