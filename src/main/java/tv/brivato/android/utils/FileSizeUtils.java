/*
 * Measures folder sizes recursively, locates an image cache folder under the image loader's cache
 * directory, and formats byte counts in binary units.
 */
package tv.brivato.android.utils;

import android.content.Context;

import java.io.File;

import tv.brivato.android.biz.Path;

public class FileSizeUtils {
	private static float kiloBase = 1024F; 
	private static float megaBase = 1024 * kiloBase;
	private static float gigaBase = 1024 * megaBase;
	private static float decimalScale = 10F;
	
	/**
	 * Adds each file's length and, for each subfolder, the folder entry's own length plus its
	 * contents. Null or non-folder input gives 0.
	 */
	public static long calculateFolderSize(File dir) {
		long size = 0;
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File aFile : files) {
				if (aFile.isFile()) {
					size += aFile.length();
				} else if (aFile.isDirectory()) {
					size += aFile.length();
					size += calculateFolderSize(aFile);
				}
			}
		}
		return size;
	}
	
	/**
	 * Uses the images subfolder when it exists or can be made, and otherwise falls back to the
	 * cache directory itself.
	 */
	public static File getImageCacheDir(Context context) {
		File imageDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
		File temp = new File(imageDir, Path.IMAGES.getPath());
		if (temp.exists() || temp.mkdir()) {
			imageDir = temp;
		}
		return imageDir;
	}

	/**
	 * Picks KB below 1024², MB below 1024³ and GB otherwise, rounding to one decimal. For example,
	 * 1536 → 1.5 → "1.5KB", and 500 → 0.488 → "0.5KB".
	 */
	public static String formatFileSize(long length) {
		String result;
		if (length < megaBase) {
			result = (float) Math.round((length / kiloBase) * decimalScale) / decimalScale + "KB";
		} else if (length < gigaBase) {
			result = (float) Math.round((length / megaBase) * decimalScale) / decimalScale + "MB";
		} else {
			result = (float) Math.round((length / gigaBase) * decimalScale) / decimalScale + "GB";
		}
		return result;
	}
}
