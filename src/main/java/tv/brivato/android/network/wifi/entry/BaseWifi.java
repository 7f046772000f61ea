/*
 * Wraps any current connection, as built by WifiFactory.createBaseFromInfo, as an always valid and
 * managed entry whose launch opens the hotspot resource screen titled with its SSID.
 */
package tv.brivato.android.network.wifi.entry;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;

import tv.brivato.android.main.wifi.hotspot.HotSpotResourceActivity;
import tv.brivato.android.modules.log.DebugLog;

public class BaseWifi extends WifiConnectionInfo {

    protected BaseWifi(WifiInfo wifiInfo) {
        super(wifiInfo);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    /**
     * finishActivity(1) closes a screen this activity earlier started with request code 1, so only
     * one stays open.
     */
    @Override
    public void launchFor(Activity activity) {
        DebugLog.verbose("BaseWifi", "ssid=" + getSsid());
        Intent intent = new Intent(activity, HotSpotResourceActivity.class);
        intent.putExtra("title", getSsid());
        activity.finishActivity(1);
        activity.startActivityForResult(intent, 1);
        DebugLog.verbose("BaseWifi", "ap wifi doconnect start activity");
    }
}
