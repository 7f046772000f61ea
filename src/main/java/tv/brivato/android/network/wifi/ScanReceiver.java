/*
 * Reacts to each scan-results broadcast by building a sorted WifiList and handing it to
 * WifiController's scan listeners, then drops the controller's pending connection target once the
 * device sits on a different network.
 */
package tv.brivato.android.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import java.util.List;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.wifi.entry.WifiConnectionInfo;

class ScanReceiver extends BroadcastReceiver {
	final WifiController controller;

	ScanReceiver(WifiController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		List<ScanResult> scanResults = controller.wifiManager.getScanResults();
		DebugLog.verbose("WifiHelper", "scanResults=" + scanResults);
		// WifiList rereads the scan results itself; this check only skips the notification when
		// the platform gives none.
		if (scanResults != null) {
			WifiList wifiList = new WifiList(controller.wifiManager);

			DebugLog.verbose("WifiHelper", "wifiList=" + wifiList);
			controller.notifyScanResults(wifiList);
		}

		WifiConnectionInfo entry = controller.getCurrentWifi();
		if (entry != null && !entry.equals(controller.connectingEntry)) {
			controller.connectingEntry = null;
		}
	}
}
