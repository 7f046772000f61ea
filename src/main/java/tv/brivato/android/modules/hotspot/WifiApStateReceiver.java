/*
 * Reacts to hotspot state broadcasts registered by WebServerService: when the access point is
 * disabled and a server object exists, it stops the server if the server or the bound client is
 * still alive, and otherwise stops the whole service.
 */
package tv.brivato.android.modules.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.brivato.android.modules.hotspot.manager.WIFI_AP_STATE;
import tv.brivato.android.modules.log.DebugLog;

class WifiApStateReceiver extends BroadcastReceiver {
	final WebServerService webServerService;

	WifiApStateReceiver(WebServerService context) {
		webServerService = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The state is read from WifiApManager rather than from the intent extras.
		WIFI_AP_STATE apState = webServerService.mWifiApManager.getWifiApState();
		DebugLog.debug(WebServerService.TAG, "onReceive,apState=" + apState + ",(null==webServer)=" + (null == webServerService.webServer));
		if (apState == WIFI_AP_STATE.WIFI_AP_STATE_DISABLED && null != webServerService.webServer) {
			DebugLog.debug(WebServerService.TAG, "onReceive,webServer.isAlive()=" + webServerService.webServer.isAlive()
					+ ",(null==webServerService.serverCallback)=" + (null == webServerService.serverCallback));
			if (webServerService.webServer.isAlive() || webServerService.isClientAlive()) {
				webServerService.webServer.stop();
			} else {
				webServerService.stopSelf();
			}
		}
	}
}
