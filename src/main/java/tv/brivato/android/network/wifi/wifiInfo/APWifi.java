/*
 * Treats a connection whose SSID ends in an underscore and four letters or digits, such as
 * Room_12ab, as a hotspot network. WifiInfoHelper.getHotSpotinstance uses SSID_CHECKER to choose
 * this type. After connecting, it opens HotSpotResourceActivity titled with the SSID.
 */
package tv.brivato.android.network.wifi.wifiInfo;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.regex.Pattern;

import tv.brivato.android.main.wifi.hotspot.HotSpotResourceActivity;

import tv.brivato.android.modules.log.DebugLog;
public class APWifi extends JWifiInfo{

	public static final Pattern SSID_PATTERN = Pattern.compile("^(.*)_[0-9a-zA-Z]{4}$");
	public static final Matcher SSID_CHECKER = new Matcher() {

		@Override
		public boolean matcher(String SSID) {
			return SSID_PATTERN.matcher(SSID).matches();
		}
	};
	private static final String TAG = "APWifi";

	protected APWifi(WifiInfo wifiInfo) {
		super(wifiInfo);
	}
	
	protected APWifi(ScanResult scanResult) {
		super(scanResult);
	}

	@Override
	public boolean showInList() {
		return true;
	}

	@Override
	public void log(boolean connectionSuccess) {
	}

	@Override
	public void doConnected(Activity nowActivity) {
		DebugLog.verbose(TAG, "ssid="+getSSID());
		Intent intent = new Intent(nowActivity, HotSpotResourceActivity.class);
		intent.putExtra("title", getSSID());
		// Finishes an earlier screen this activity started with request code 1, then opens the new
		// one with the same code.
		nowActivity.finishActivity(1);
		nowActivity.startActivityForResult(intent, 1);
		DebugLog.verbose(TAG, "ap wifi doconnect start activity");
	}

	/**
	 * True makes WifiHelper.disconnect remove the saved configuration instead of only
	 * disconnecting.
	 */
	@Override
	public boolean needDeleteConfig() {
		return true;
	}
}
