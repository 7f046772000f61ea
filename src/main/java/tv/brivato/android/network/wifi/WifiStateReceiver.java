package tv.brivato.android.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Handles Wi-Fi radio state broadcasts on behalf of the controller, telling it when Wi-Fi was
 * turned off or on.
 */
class WifiStateReceiver extends BroadcastReceiver {
	/**
	 * Fixed at construction; every on/off broadcast is forwarded to this controller.
	 */
	final WifiController controller;

	WifiStateReceiver(WifiController controller) {
		this.controller = controller;
	}

	/**
	 * onReceive runs on the thread the receiver was registered for, so the controller's notify
	 * methods run there too.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action delivered to this receiver is ignored.
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			// A missing extra defaults to 0, which falls through the switch; intermediate states
			// are ignored too.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			switch (wifiState) {
			case WifiManager.WIFI_STATE_DISABLED:
				controller.notifyClosed();
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				controller.notifyOpen();
				break;
			}
		}
	}
}
