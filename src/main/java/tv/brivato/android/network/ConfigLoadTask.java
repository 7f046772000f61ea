/*
 * Background job that loads the network configuration and then hands control back to the owner's
 * handler. It stores the fetched config on the owner and derives the global Wi-Fi connection type
 * and environment from it. It then sends message 0 or 1, which NetworkHandler turns into
 * checkNetworkStatus or a Wi-Fi sendNetworkChange.
 */
package tv.brivato.android.network;

import tv.brivato.android.network.wifi.WifiController;
import tv.brivato.android.network.wifi.WifiState;

class ConfigLoadTask implements Runnable {
    final NetworkStateReceiver owner;

    final boolean checkStatus;

    ConfigLoadTask(NetworkStateReceiver owner, boolean checkStatus) {
        this.owner = owner;
        this.checkStatus = checkStatus;
    }

    @Override
    public void run() {
        owner.netConfig = owner.oilBiz.fetchConfigInfo();
        // On Wi-Fi, a box portal that answers makes this the box's own network.
        WifiState.connectionType = owner.netConfig != null
                && WifiController.getInstance(owner.appContext).isConnectedToWifi() ? 1 : 0;
        // Without a config the environment falls back to 1.
        if (owner.netConfig != null) {
            WifiState.env = owner.netConfig.getEnv();
        }
        else {
            WifiState.env = 1;
        }

        // checkStatus true asks for a full status check (message 0); false reports Wi-Fi directly
        // (message 1).
        if (checkStatus) {
            owner.handler.sendEmptyMessage(0);
        }
        else {
            owner.handler.sendEmptyMessage(1);
        }
    }
}
