/*
 * Wraps any connection with a known SSID without a pattern check, as produced by
 * WifiInfoHelper.getBaseWifiInfoInstance. It appears in lists, opens HotSpotResourceActivity
 * titled with the SSID after connecting, and asks WifiHelper.disconnect to remove its saved
 * configuration.
 */
package tv.brivato.android.network.wifi.wifiInfo;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import tv.brivato.android.main.wifi.hotspot.HotSpotResourceActivity;

import tv.brivato.android.modules.log.DebugLog;
public class BaseWifi extends JWifiInfo{

	private static final String TAG = "BaseWifi";

	protected BaseWifi(WifiInfo wifiInfo) {
		super(wifiInfo);
	}
	
	protected BaseWifi(ScanResult scanResult) {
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
		// Closes an earlier screen this activity started with request code 1 before opening the
		// new one.
		nowActivity.finishActivity(1);
		nowActivity.startActivityForResult(intent, 1);
		DebugLog.verbose(TAG, "ap wifi doconnect start activity");
	}

	@Override
	public boolean needDeleteConfig() {
		return true;
	}
}
