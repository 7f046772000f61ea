/*
 * Static helpers with no shared state: duration formatting, a device UUID, version lookups, an
 * encrypted device payload, a request parameter map, a P2P folder on a storage volume, hex
 * encoding, crash-log appending and an orientation check. buildPayload reads the version through
 * getAppVersionName, and bytesToChars widens bytes to 0..255 chars that toHexString can then
 * encode.
 */
package tv.brivato.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import tv.brivato.android.biz.Path;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.modules.storage.StorageVolume;

public class AppUtils {
	private final static String tag = AppUtils.class.getSimpleName();
	
	/**
	 * Zero or negative input gives "00:00:01". Positive millis are formatted as HH:mm:ss in
	 * GMT+00:00, so the value reads as an elapsed span rather than a local clock time.
	 */
	public static String formatDuration(long date){
		String duration = null;
		if(date > 0) {
			duration = DateUtil.formatMillisInZone("HH:mm:ss", date, "GMT+00:00");
		}else {
			duration = "00:00:01";
		}
		return duration;
	}
	
	/**
	 * A null context gives "". Otherwise the UUID's high 64 bits are the ANDROID_ID hash and its
	 * low 64 bits hold the telephony id hash shifted into the upper half. Concatenating with ""
	 * turns a null id into the text "null" before hashing.
	 */
	public static String getDeviceUuid(Context context) {
		String ret = "";
		if (context == null) {
			return ret;
		}
		final ContentResolver cr = context.getContentResolver();

		final String tmDevice;

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tmDevice = "" + tm.getDeviceId();

		final String androidId = "" + Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32));
		ret = deviceUuid.toString().toUpperCase();

		return ret;
	}
	
	/**
	 * Queries a fixed package name, not the caller's own, and returns null if that package is not
	 * installed.
	 */
	public static String getVersionName(PackageManager pm) {
		String verName = null;
		try {
			PackageInfo pi = pm.getPackageInfo("tv.brivato.android",
					PackageManager.GET_CONFIGURATIONS);
			verName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}
	
	/**
	 * Builds JSON from the device id, own version, OS name, OS release, appId and mid, then
	 * encrypts its text. Any exception is logged and gives null. With org.json, a null appId or
	 * mid drops that key.
	 */
	public static String buildPayload(String appId, String mid, Context context){
	  JSONObject payload = new JSONObject();
	  String ret = null;
	  try {
	    payload.put("u", DeviceUtil.getDeviceId(context));
	    payload.put("v", getAppVersionName(context));
	    payload.put("os", "Android");
	    payload.put("osv", Build.VERSION.RELEASE);
	    payload.put("aid", appId);
	    payload.put("mid", mid);
	    ret = CryptoUtil.encrypt(payload.toString());
	  } catch (Exception e) {
	    DebugLog.error(tag, e.toString());
	  }
	  return ret;
	}
	
	/**
	 * Reads the version of the calling app's own package; a failed lookup is logged and gives
	 * null.
	 */
	private static String getAppVersionName(Context context) {
    String versionName = null;
    PackageManager pm = context.getPackageManager();
    PackageInfo packageInfo = null;
    try {
      packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      DebugLog.error(tag, "", e);
    }
    if (packageInfo != null) {
      versionName = packageInfo.versionName;
    }
    return versionName;
  }
	
	/**
	 * Joins the chosen volume's path with Path.P2P and creates that folder only if it is missing
	 * and the volume is writable. The path is returned even when the folder was not created, and
	 * null means no volume was found.
	 */
	public static String getP2pDir(VolumeOpt opt) {
    StorageManager csdm = StorageManager.getInstance();
    StorageVolume volume = csdm.findVolume(opt, false);
    String p2pPath = null;
    if (volume != null) {
      p2pPath = volume.getPath()  + File.separator + Path.P2P.getPath();
      File dir = new File(p2pPath);
      if (!dir.exists() && volume.isWritable()) {
        dir.mkdirs();
      }
    }
    return p2pPath;
  }
	
	/**
	 * Writes two lowercase hex digits per char, taken from its low 8 bits: 'A' (0x41) gives "41"
	 * and 0x1FF gives "ff". maxLength must not exceed chars.length.
	 */
	public static String toHexString(char[] chars, int maxLength){
    final char[] hex = new char[maxLength*2];
    final char[] hexArray = "0123456789abcdef".toCharArray();
    for ( int i = 0; i < maxLength; i++ ) {
        int v = chars[i] & 0xFF;
        hex[i*2] = hexArray[v >>> 4];
        hex[i*2 + 1] = hexArray[v & 0x0F];
    }
    return String.valueOf(hex);
  }
	
	public static Map<String, String>buildParamMap(String entry, String entryType,
			String entryValue, String title){
	  Map<String, String> map = new HashMap<String, String>();
    map.put("channel", entry);
    map.put("type", entryType);
    map.put("vid", entryValue);
    map.put("title", title);
    return map;
	}
	
	/**
	 * Appends the time, "[]" and info to a fixed file, then "\n" plus a line separator, so an
	 * empty line follows each entry. Write failures are printed and the writers closed.
	 */
	public static void appendCrashLog(String info) {
    FileWriter fw = null;  
    BufferedWriter bw = null;  
    try {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");  
        String currDate = dateFormat.format(new Date()).toString();  
        String filePath = "/data/data/tv.brivato.android/files/CrashHandler.txt";  
        fw = new FileWriter(filePath, true);  
        bw = new BufferedWriter(fw);  
        String strInfo = currDate + "[]" + info;  
        bw.write(strInfo + "\n");    
        bw.newLine();  
        bw.flush(); 
        bw.close();  
        fw.close();  
    } catch (IOException e) {  
        e.printStackTrace();  
        try {
          if (bw != null) {
            bw.close();
          }
          if (fw != null) {
            fw.close();
          }
        } catch (IOException e1) {
        }
    }  
	}
	
	/**
	 * Masks each byte to 0..255, so byte -1 becomes char 255. Null input gives null, and totalSize
	 * must not exceed bytes.length.
	 */
	public static char[] bytesToChars(byte[] bytes, int totalSize) {
    char[] chars = null;
    if (bytes != null) {
      chars = new char[totalSize];
      for (int i = 0; i < totalSize; i++) {
        chars[i] = (char)(bytes[i]&0xFF);
      }
    }
    return chars;
  }
	
	/**
	 * Same as getP2pDir, except the volume comes from getAvailableVolume.
	 */
	public static String getP2pDirDefault(VolumeOpt opt) {
    StorageManager csdm = StorageManager.getInstance();
    StorageVolume volume = csdm.getAvailableVolume(opt);
    String p2pPath = null;
    if (volume != null) {
      p2pPath = volume.getPath() + File.separator + Path.P2P.getPath();
      File dir = new File(p2pPath);
      if (!dir.exists() && volume.isWritable()) {
        dir.mkdirs();
      }
    }
    return p2pPath;
	}
	
	/**
	 * True only for ORIENTATION_LANDSCAPE.
	 */
	public static boolean isLandscape(Context context) {
	  boolean ret = false;
	  switch (context.getResources().getConfiguration().orientation) {
      case Configuration.ORIENTATION_LANDSCAPE:
        ret = true;
        break;
      case Configuration.ORIENTATION_PORTRAIT:
        ret = false;
        break;
      case Configuration.ORIENTATION_SQUARE:
        ret = false;
        break;
      case Configuration.ORIENTATION_UNDEFINED:
        ret = false;
        break;
      default:
        ret = false;
        break;
    }
	  return ret;
	}
}
