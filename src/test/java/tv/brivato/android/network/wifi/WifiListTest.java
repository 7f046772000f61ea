/*
 * Checks that WifiList, built from the WifiManager's scan results, keeps only box SSIDs, drops
 * repeats, and orders by signal.
 */
package tv.brivato.android.network.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

@RunWith(RobolectricTestRunner.class)
public class WifiListTest {

    /** Only SSIDs of the box pattern (name#six letters or digits) are kept, once each, strongest first. */
    @Test
    public void keepsBoxSsidsStrongestFirst() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // "Cafe Free" and "Share_ab12" have no '#', and "Hall#abc12" has only five characters
        // after it, so only Brivato (-80) and Bus (seen at -45 and -90) remain.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe Free", "00:00:00:00:00:01", "[ESS]", -30, 2412),
                ShadowScanResult.newInstance("Brivato#a1B2c3", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -80, 2412),
                ShadowScanResult.newInstance("Bus#Z9y8x7", "00:00:00:00:00:03", "[ESS]", -45, 2437),
                ShadowScanResult.newInstance("Bus#Z9y8x7", "00:00:00:00:00:04", "[ESS]", -90, 2462),
                ShadowScanResult.newInstance("Hall#abc12", "00:00:00:00:00:05", "[ESS]", -40, 2412),
                ShadowScanResult.newInstance("Share_ab12", "00:00:00:00:00:06", "[ESS]", -50, 2412)));
        WifiList list = new WifiList(wifi);
        // Two entries: the second Bus reading is merged into the first, not listed again.
        assertEquals(2, list.size());
        // Bus leads Brivato, so its -45 reading, not -90, sets its place.
        assertEquals("Bus#Z9y8x7", list.get(0).getSsid());
        assertEquals("Brivato#a1B2c3", list.get(1).getSsid());
    }
}
