/*
 * Accepts SSIDs ending in an underscore and four letters or digits.
 */
package tv.brivato.android.network.wifi.entry;

final class ApSsidMatcher implements SsidMatcher {

    @Override
    public boolean matches2(String ssid) {
        return HotspotWifiState.apPattern.matcher(ssid).matches();
    }
}
