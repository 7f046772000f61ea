/*
 * Callbacks for gaining or losing a connection to a wrapped network.
 */
package tv.brivato.android.network.wifi.listener;

import tv.brivato.android.network.wifi.wifiInfo.JWifiInfo;

public interface WifiConnectedStatusListener {
	void OnConnected(JWifiInfo info);
	void OnDisconnected(JWifiInfo info);
}
