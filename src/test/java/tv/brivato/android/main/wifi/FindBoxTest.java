/*
 * Drives WifiActivity under Robolectric through finding a box, connecting to it and moving on to
 * recommendations. Scan results are set on the shadow WifiManager before the activity is built. A
 * scan-results broadcast and an idle main looper then let the activity read them. The checks run
 * in order (offered name, list, saved Wi-Fi configuration, next started activity), and each click
 * builds on the state the one before it left.
 */
package tv.brivato.android.main.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;

import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.main.wifi.recommed.activity.RecommendResourceActivity;

@RunWith(RobolectricTestRunner.class)
public class FindBoxTest {

    /** The find-a-box screen offers the strongest box, lists the others, connects to it and opens recommendations. */
    @Test
    public void scansAndConnectsToTheStrongestBox() throws Exception {
        StandIns.server();
        StandIns.onMobile();
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // Cafe Free is the strongest at -30 dBm, yet the assertions below expect Bus#Z9y8x7 (-45)
        // in the label and only Brivato#a1B2c3 (-80) in the list, so Cafe Free must show in
        // neither.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe Free", "00:00:00:00:00:01", "[ESS]", -30, 2412),
                ShadowScanResult.newInstance("Brivato#a1B2c3", "00:00:00:00:00:02", "[ESS]", -80, 2412),
                ShadowScanResult.newInstance("Bus#Z9y8x7", "00:00:00:00:00:03", "[ESS]", -45, 2437)));
        WifiActivity activity = Robolectric.buildActivity(WifiActivity.class).setup().get();
        // Waits up to 10000 ms for NetworkUtils to report MOBILE, so the scan below is handled
        // with that network type already in place.
        StandIns.waitFor(() -> NetworkUtils.getCurrentType() == NetworkType.MOBILE, 10000);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Runs the main-thread work the broadcast queued, so the label is set before it is read.
        ShadowLooper.idleMainLooper();

        assertEquals("Bus#Z9y8x7", ((TextView) activity.findViewById(R.id.tv_ssid)).getText().toString());
        activity.findViewById(R.id.btn_list_4).performClick();
        LinearLayout rows = activity.findViewById(R.id.ll_wifi_list);
        assertEquals(1, rows.getChildCount());
        assertEquals("Brivato#a1B2c3", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_ssid)).getText().toString());

        activity.findViewById(R.id.btn_wifi_connect).performClick();
        ShadowLooper.idleMainLooper();
        boolean configured = false;
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            // WifiConfiguration.SSID holds the name wrapped in double quotes; |= keeps the flag
            // true once any entry matches.
            configured |= "\"Bus#Z9y8x7\"".equals(c.SSID);
        }
        assertTrue(configured);

        activity.findViewById(R.id.btn_recommend).performClick();
        assertEquals(RecommendResourceActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
