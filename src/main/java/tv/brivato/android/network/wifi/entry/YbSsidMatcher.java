/*
 * Accepts SSIDs ending in '#' followed by six letters or digits.
 */
package tv.brivato.android.network.wifi.entry;

final class YbSsidMatcher implements SsidMatcher {

    @Override
    public boolean matches2(String ssid) {
        return JybWifiState.ypPattern.matcher(ssid).matches();
    }

}
