/*
 * Header button listener that makes WifiActivity start a new WiFi scan, passing true, on each
 * click.
 */
package tv.brivato.android.main.wifi;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

class WifiActivityHeadListener implements HeadButtonListener {
    final WifiActivity activity;
    WifiActivityHeadListener(WifiActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.startWifiScan(true);
    }
}
