/*
 * Represents a Wi-Fi network, built from a live connection or a scan result, whose SSID ends in
 * '#' plus six letters or digits. Such networks are always listed and their saved configuration is
 * marked for deletion. Once connected, it opens MainActivity on a tab chosen by whether WifiHelper
 * reports a current connection.
 */
package tv.brivato.android.network.wifi.wifiInfo;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.regex.Pattern;

import tv.brivato.android.main.MainActivity;
import tv.brivato.android.network.wifi.WifiHelper;

import tv.brivato.android.modules.log.DebugLog;
public class YBWifi extends JWifiInfo {

	private static final String TAG = "YBWifi";
	
	/**
	 * Matches the whole string, so "Room#a1B2c3" passes with group 1 "Room", while "Room#a1B2c"
	 * fails.
	 */
	public final static Pattern SSID_PATTERN = Pattern.compile("^(.*)#[0-9a-zA-Z]{6}$");
	public static final Matcher SSID_CHECKER = new Matcher() {
		public boolean matcher(String wifiInfo) {
			return SSID_PATTERN.matcher(wifiInfo).matches();
		}
	};
	
	protected YBWifi(WifiInfo wifiInfo) {
		super(wifiInfo);
	}
	
	protected YBWifi(ScanResult scanResult) {
		super(scanResult);
	}

	@Override
	public boolean showInList() {
		return true;
	}
	
	@Override
	public void log(boolean isConnected) {
	}
	
	@Override
	public boolean needDeleteConfig() {
		return true;
	}
	
	@Override
	public void doConnected(Activity nowActivity) {
		DebugLog.verbose(TAG, "ssid=" + getSSID());
		Intent intent = new Intent();
		intent.setClass(nowActivity, MainActivity.class);
		JWifiInfo absWifiInfo = WifiHelper.getInstance(nowActivity)
				.getConnected();
		// Tab 2 when a connection is reported, otherwise tab 1.
		if (absWifiInfo != null) {
			intent.putExtra("main_tab", 2);
		} else {
			intent.putExtra("main_tab", 1);
		}
		nowActivity.startActivity(intent);
	}
	
}
