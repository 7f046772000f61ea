/*
 * Handles the confirm button of the disconnect dialog: clears WifiActivity's list and close
 * button, asks wifiController to disconnect and clears isConnecting; cancel does nothing.
 */
package tv.brivato.android.main.wifi;

import tv.brivato.android.components.popup.DialogCallback;

class WifiActivityStateCallback implements DialogCallback {
    final WifiActivity activity;
    WifiActivityStateCallback(WifiActivity activity){
        this.activity = activity;
    }
    @Override
    public void onConfirm() {
        activity.resetWifiList();
        activity.hideCloseWifiBtn();
        activity.wifiController.disconnect();
        activity.isConnecting = false;
    }

    @Override
    public void onCancel() {
    }
}
