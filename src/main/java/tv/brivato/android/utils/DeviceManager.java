/*
 * Collects device facts from Android system services and build constants: a cached device
 * identifier, the GPS provider state, the model name, and two vendor checks done by string
 * matching. getDeviceId fills a static cache on its first call. It uses the telephony ID, or, when
 * that ID is blank or all zeros, a hash of other IDs that getSoftwareUUID reshapes.
 */
package tv.brivato.android.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;


import tv.brivato.android.modules.log.DebugLog;
/**
 * <pre>
 *      获取设备相关信息
 *      
 *          私有方法
 *              获取设备唯一识别码
 *              生成设备唯一识别码
 * 
 * </pre>
 */
public class DeviceManager {
    private static final String TAG = "DeviceManager";
    
	public static final String DEFAULT_DEVICE_ID = "000000011234564";

	/**
	 * Holds the result of the first getDeviceId call, so later calls return it without querying
	 * the system again.
	 */
	private static String sDeviceId;

	/**
	 * <pre>
	 * getDeviceId
	 *         获取设备唯一识别码
	 *         1、如果能获取取得到原IMEI，则返回IMEI
	 *         2、否则，生成自定义唯一识别码
	 * @param context
	 *            参数
	 * @return String 返回结果
	 * </pre>
	 */
	public static String getDeviceId(Context context) {
		if (sDeviceId != null) {
			return sDeviceId;
		}

		// Set before the lookup so that a missing telephony service leaves this default cached and
		// returned for every later call.
		sDeviceId = DEFAULT_DEVICE_ID;

		String androidDeviceId = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			androidDeviceId = StringUtils.defaultString(tm.getDeviceId());
			if (StringUtils.isBlank(androidDeviceId)
					|| "000000000000000".equals(androidDeviceId)) {
				// 零码识别
				String phoneNumber = "" + tm.getLine1Number();
				String androidId = "";
				// Prefixing with an empty string turns a null number or ID into the text "null"
				// instead of a null reference.
				androidId = ""
						+ Settings.Secure.getString(
								context.getContentResolver(),
								Settings.Secure.ANDROID_ID);
				// The input includes the blank or all-zero telephony ID, so the hash depends only
				// on the Android ID and the line number.
				String deviceUUID = EncryptUtil.encrypt(androidDeviceId
						+ androidId + phoneNumber, EncryptUtil.MD5);
				sDeviceId = getSoftwareUUID(deviceUUID);
			} else {
				sDeviceId = androidDeviceId;
			}
		}
		return sDeviceId;
	}

	/**
	 * 判断是否为小米设备
	 */
	public static boolean isXiaomiDevice() {
		String build_version = Build.VERSION.RELEASE;
		DebugLog.verbose(TAG, "build.version=" + build_version);
		// Lowercasing with an English locale makes the match case-insensitive regardless of the
		// device language.
		return build_version.toLowerCase(Locale.ENGLISH).contains("miui");
	}

	/**
	 * Builds "D0", the first half of the hash, four characters taken 8 apart from an offset set by
	 * the hash's third hex digit, and then the second half, all uppercased. For example, a
	 * 32-character hash with 'a' (10) at index 2 picks indices 11, 19, 27 and 3, giving 38
	 * characters.
	 */
	private static String getSoftwareUUID(String deviceUUID) {
		StringBuilder sb = new StringBuilder();
		sb.append("D0");
		sb.append(deviceUUID.substring(0, deviceUUID.length() / 2));
		// A non-hex third character throws NumberFormatException here.
		int tmp = Integer.parseInt(Character.toString(deviceUUID.charAt(2)), 16);
		for (int i = 0; i < 4; i++) {
			int idx = (i * 8 + tmp + 1) % deviceUUID.length();
			sb.append(deviceUUID.charAt(idx));
		}
		sb.append(deviceUUID.substring(deviceUUID.length() / 2));
		return sb.toString().toUpperCase(Locale.ENGLISH);
	}
	
	/**
	 * <pre>
	 * 判断GPS是否打开
	 * @param context
	 * @return boolean  
	 * </pre>
	 */
	public static boolean isGpsOpen(Context context) {
		boolean isGpsOpen = false;
		if (null != context) {
			LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (locManager != null) {
				// Stays false when the context or the location service is null.
				isGpsOpen = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			}
		}
		return isGpsOpen;
	}

    /**
     * <pre>
     * 
     * 获取设备机型
     * @return String  
     * </pre>
     */
	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * 是否是华为的设备
	 * 
	 * @return
	 */
	public static boolean isHUAWEI() {
		DebugLog.debug(TAG, "isHUAWEI===" + Build.MODEL);
		// The match is case-sensitive and checks only the start of the model string.
		return Build.MODEL.startsWith("HUAWEI");
	}
}
