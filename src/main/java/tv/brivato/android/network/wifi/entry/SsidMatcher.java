/*
 * Tests an SSID against one naming rule; ApSsidMatcher and YbSsidMatcher implement it.
 */
package tv.brivato.android.network.wifi.entry;

public interface SsidMatcher {

    public boolean matches2(String ssid);

}
