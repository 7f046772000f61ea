/*
 * Click listener for the rows of WifiActivity's WiFi list: each row view's tag holds its Integer
 * position, and the matching wifiList entry is handed to connectNewWifi.
 */
package tv.brivato.android.main.wifi;

import android.view.View;

import tv.brivato.android.modules.log.DebugLog;

class WifiItemClickListener implements View.OnClickListener {
    final WifiActivity activity;
    WifiItemClickListener(WifiActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        DebugLog.verbose("WifiActivity", "current wifi item position=" + position);
        // A null list, or a null entry at that position, leaves the click without effect.
        if (activity.wifiList != null && activity.wifiList.get(position) != null) {
            DebugLog.verbose("WifiActivity", "current wifi item ssid=" + activity.wifiList.get(position).getSsid());
            activity.connectNewWifi(activity.wifiList.get(position));
        }
    }
}
