/*
 * Describes a hotspot entry with no connection or scan data, so its SSID is null, its network id
 * -1 and buildConfiguration returns null; launching opens the hotspot resource screen.
 */
package tv.brivato.android.network.wifi.entry;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;

import java.util.regex.Pattern;

import tv.brivato.android.main.wifi.hotspot.HotSpotResourceActivity;
import tv.brivato.android.modules.log.DebugLog;

public class HotspotWifiState extends WifiConnectionInfo {

    /**
     * Matches SSIDs ending in an underscore and four letters or digits, e.g. Room_a1B2.
     */
    public static final Pattern apPattern = Pattern.compile("^(.*)_[0-9a-zA-Z]{4}$");
    public static final SsidMatcher apMatcher = new ApSsidMatcher();

    protected HotspotWifiState() {
        super((WifiInfo) null);
    }

    @Override
    public void launchFor(Activity activity) {
        DebugLog.verbose("APWifi", "ssid=" + getSsid());

        Intent intent = new Intent(activity, HotSpotResourceActivity.class);
        intent.putExtra("title", getSsid());
        // Closes any screen earlier started with request code 1 before starting the new one.
        activity.finishActivity(1);
        activity.startActivityForResult(intent, 1);
        DebugLog.verbose("APWifi", "ap wifi doconnect start activity");
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isManaged() {
        return true;
    }

}
