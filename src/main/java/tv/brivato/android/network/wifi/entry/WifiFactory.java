/*
 * Chooses which WifiConnectionInfo subclass, if any, represents a scan result or the live
 * connection; every method returns null when no rule applies, and WifiList and WifiController rely
 * on that null to skip networks.
 */
package tv.brivato.android.network.wifi.entry;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.regex.Pattern;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.wifi.WifiState;

public class WifiFactory {

    private static final Pattern ypPattern = Pattern.compile("^(.*)#[0-9a-zA-Z]{6}$");

    private static final Pattern bfPattern = Pattern.compile("^bf_wifi[0-9]*$");

    public static WifiConnectionInfo createFromScan(ScanResult scanResult) {
        WifiConnectionInfo wifiConnectionInfo = null;
        if (scanResult != null) {
            String ssid = WifiConnectionInfo.stripQuotes(scanResult.SSID);
            // Only SSIDs ending in '#' and six letters or digits are kept: Lobby#a1b2c3 gives a
            // JybWifiState, Room_a1B2 gives null.
            if (ssid != null && JybWifiState.ypMatcher.matches2(ssid)) {
                wifiConnectionInfo = new JybWifiState(scanResult);
            }
        }
        return wifiConnectionInfo;
    }

    public static WifiConnectionInfo createFromInfo(WifiInfo wifiInfo) {
        WifiConnectionInfo wifiConnectionInfo = null;
        // Requires connection info whose stripped SSID is non-null and whose raw SSID is not the
        // platform's unknown marker.
        if (wifiInfo != null && WifiConnectionInfo.stripQuotes(wifiInfo.getSSID()) != null
                && !WifiManager.UNKNOWN_SSID.equals(wifiInfo.getSSID())) {
            DebugLog.error("Splash", "WifiInfoHelper" + WifiState.connectionType);
            // Even a real connection yields null unless WifiState.connectionType is exactly 1.
            if (WifiState.connectionType == 1) {
                wifiConnectionInfo = new JybWifiState(wifiInfo);
            }
        }
        return wifiConnectionInfo;
    }

    /**
     * Any connection with a non-null SSID gives a BaseWifi; newer Android reports "<unknown ssid>"
     * (WifiManager.UNKNOWN_SSID) when not connected, which gives none.
     */
    public static WifiConnectionInfo createBaseFromInfo(WifiInfo wifiInfo) {
        WifiConnectionInfo wifiConnectionInfo = null;
        if (wifiInfo != null && WifiConnectionInfo.stripQuotes(wifiInfo.getSSID()) != null
                && !WifiManager.UNKNOWN_SSID.equals(wifiInfo.getSSID())) {
            wifiConnectionInfo = new BaseWifi(wifiInfo);
        }
        return wifiConnectionInfo;
    }

}
