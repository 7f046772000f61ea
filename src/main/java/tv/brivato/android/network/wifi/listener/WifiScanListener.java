/*
 * Connection reports from WifiController.onEvent; onDisconnected may receive a null entry.
 */
package tv.brivato.android.network.wifi.listener;

import tv.brivato.android.network.wifi.entry.WifiConnectionInfo;

public interface WifiScanListener {
    void onConnected(WifiConnectionInfo entry);
    void onDisconnected(WifiConnectionInfo entry);
}
