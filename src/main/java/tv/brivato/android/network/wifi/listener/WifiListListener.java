/*
 * Callbacks WifiController delivers through notifyScanResults, notifyOpen and notifyClosed, in
 * registration order.
 */
package tv.brivato.android.network.wifi.listener;

import tv.brivato.android.network.wifi.WifiList;

public interface WifiListListener {
    void onScanned(WifiList wifiList);
    void onOpen();
    void onClosed();
}
