/*
 * Factory that turns a scan result or the current connection into the JWifiInfo subclass its SSID
 * pattern calls for. It returns null when the input is null or the SSID does not fit. SSIDs are
 * unquoted with JWifiInfo.formatSSID before matching.
 */
package tv.brivato.android.network.wifi.wifiInfo;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.regex.Pattern;

public class WifiInfoHelper {

	/**
	 * Same pattern as SSID_JYB in WifiHelper: text, '#', then six letters or digits.
	 */
	private static final Pattern YBPattern = Pattern.compile("^(.*)#[0-9a-zA-Z]{6}$");
	
	/**
	 * bf_wifi optionally followed by digits, such as bf_wifi or bf_wifi12; nothing else may
	 * follow.
	 */
	private static final Pattern WGPattern = Pattern.compile("^bf_wifi[0-9]*$");

	/**
	 * Both checks need a non-null SSID and test the whole string.
	 */
	public static boolean isJYB(String SSID) {
		return YBPattern.matcher(SSID).matches();
	}
	
	public static boolean isWG(String SSID){
		return WGPattern.matcher(SSID).matches();
	}

	/**
	 * Scan-result variant: only SSIDs passing YBWifi.SSID_CHECKER produce a YBWifi, and everything
	 * else gives null.
	 */
	public static JWifiInfo getWifiInfoInstance(ScanResult scanResult) {
		JWifiInfo jWifiInfo = null;
		if (scanResult != null) {
			String SSID = JWifiInfo.formatSSID(scanResult.SSID);
			if (SSID != null) {
				if (YBWifi.SSID_CHECKER.matcher(SSID)) {
					jWifiInfo = new YBWifi(scanResult);
				}
			}
		}
		return jWifiInfo;
	}

	public static JWifiInfo getWifiInfoinstance(WifiInfo wifiInfo) {
		JWifiInfo jWifiInfo = null;
		if (wifiInfo != null) {
			String SSID = JWifiInfo.formatSSID(wifiInfo.getSSID());
			if (SSID != null) {
				if (YBWifi.SSID_CHECKER.matcher(SSID)) {
					jWifiInfo = new YBWifi(wifiInfo);
				}
			}
		}
		return jWifiInfo;
	}

	/**
	 * Hotspot-pattern connections become APWifi, while getWifiInfoinstance and getBslInfoinstance
	 * apply the YBWifi check instead.
	 */
	public static JWifiInfo getHotSpotinstance(WifiInfo wifiInfo) {
		JWifiInfo jWifiInfo = null;
		if (wifiInfo != null) {
			String SSID = JWifiInfo.formatSSID(wifiInfo.getSSID());
			if (SSID != null) {
				if (APWifi.SSID_CHECKER.matcher(SSID)) {
					jWifiInfo = new APWifi(wifiInfo);
				}
			}
		}
		return jWifiInfo;
	}

	public static JWifiInfo getBslInfoinstance(WifiInfo wifiInfo) {
		JWifiInfo jWifiInfo = null;
		if (wifiInfo != null) {
			String SSID = JWifiInfo.formatSSID(wifiInfo.getSSID());
			if (SSID != null) {
				if (YBWifi.SSID_CHECKER.matcher(SSID)) {
					jWifiInfo = new YBWifi(wifiInfo);
				}
			}
		}
		return jWifiInfo;
	}
	
	/**
	 * Wraps any connection with a non-null, known SSID, without checking a pattern.
	 */
	public static JWifiInfo getBaseWifiInfoInstance(WifiInfo wifiInfo) {
		JWifiInfo jWifiInfo = null;
		if (wifiInfo != null) {
			String SSID = JWifiInfo.formatSSID(wifiInfo.getSSID());
			// The raw platform SSID is compared with UNKNOWN_SSID because the platform reports
			// that placeholder when no network is associated.
			if (SSID != null && !WifiManager.UNKNOWN_SSID.equals(wifiInfo.getSSID())) {
				jWifiInfo = new BaseWifi(wifiInfo);
			}
		}
		return jWifiInfo;
	}
}
