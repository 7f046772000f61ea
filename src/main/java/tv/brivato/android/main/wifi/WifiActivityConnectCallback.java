/*
 * Handles the confirm button of the dialog that offers to connect to one WiFi entry. It resets
 * WifiActivity's list and close button, starts the connection through wifiController and marks the
 * activity as connecting; cancelling changes nothing.
 */
package tv.brivato.android.main.wifi;

import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.network.wifi.entry.WifiConnectionInfo;

class WifiActivityConnectCallback implements DialogCallback {
    final WifiActivity activity;
    final WifiConnectionInfo wifiItem;
    WifiActivityConnectCallback(WifiActivity activity, WifiConnectionInfo wifiItem){
        this.activity = activity;
        this.wifiItem = wifiItem;
    }
    @Override
    public void onConfirm() {
        activity.showConnectingState(false);
        activity.resetWifiList();
        activity.hideCloseWifiBtn();
        activity.wifiController.connect(wifiItem);
        activity.isConnecting = true;
    }

    @Override
    public void onCancel() {
    }
}
