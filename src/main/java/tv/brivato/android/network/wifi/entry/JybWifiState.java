/*
 * Represents networks whose SSID ends in '#' and six letters or digits; WifiFactory builds it from
 * scan results and, when WifiState.connectionType is 1, from the live connection. Launching opens
 * MainActivity.
 */
package tv.brivato.android.network.wifi.entry;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.regex.Pattern;

import tv.brivato.android.main.MainActivity;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.wifi.WifiController;

public class JybWifiState extends WifiConnectionInfo {

    /**
     * Lobby#a1b2c3 matches; Lobby#a1b2c and Lobby_a1b2c3 do not.
     */
    public static final Pattern ypPattern = Pattern.compile("^(.*)#[0-9a-zA-Z]{6}$");
    public static final SsidMatcher ypMatcher = new YbSsidMatcher();

    protected JybWifiState(ScanResult scanResult) {
        super(scanResult);
    }

    protected JybWifiState(WifiInfo wifiInfo) {
        super(wifiInfo);
    }

    @Override
    public void launchFor(Activity activity) {
        DebugLog.verbose("YBWifi", "ssid=" + getSsid());

        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // main_tab is 2 when the controller's typed current connection exists and 1 otherwise,
        // checked through the singleton on each launch.
        if(WifiController.getInstance(activity).getCurrentWifi()!=null){
            intent.putExtra("main_tab",2);
        }else{
            intent.putExtra("main_tab",1);
        }
        activity.startActivity(intent);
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
