/*
 * Checks that WifiActivity will not scan for or join a box while the device's hotspot reports as
 * on. HotspotOn, registered through @Config, overrides getWifiApState for every WifiManager in the
 * test. The test first waits for the app's network type to settle on mobile, then opens the
 * screen, sends a connectivity broadcast and clicks connect, each time expecting the conflict
 * toast from Seed.lastToast(). Afterwards Wi-Fi is still off and has no configured networks, which
 * shows that neither step went further.
 */
package tv.brivato.android.main.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.main.detailpage.Seed;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;

/** Finding a box is refused while the phone's own hotspot is on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HotspotConflictTest.HotspotOn.class)
public class HotspotConflictTest {

    /** The phone's hotspot is on (Robolectric's WifiManager has no hotspot state of its own). */
    @Implements(WifiManager.class)
    public static class HotspotOn extends ShadowWifiManager {
        /**
         * Marks the method that Robolectric calls in place of the framework's.
         */
        @Implementation
        protected int getWifiApState() {
            return 13; // WIFI_AP_STATE_ENABLED
        }
    }

    @Test
    public void withTheHotspotOnNoScanOrConnectionIsMade() throws Exception {
        // Called only for its setup; the returned server is not used here.
        StandIns.server();
        StandIns.onMobile();
        ShadowLooper.idleMainLooper();
        // The start's own network report comes after its config load on a background thread;
        // it settles first, so the screen hears the change that the test sends next.
        StandIns.waitFor(() -> NetworkUtils.getCurrentType() == NetworkType.MOBILE, 60000);
        Context app = RuntimeEnvironment.getApplication();
        WifiActivity activity = Robolectric.buildActivity(WifiActivity.class).setup().get();
        String conflict = app.getString(R.string.hotspot_conflict);
        // Stands for a network change the activity hears, which should trigger the conflict check.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(conflict, Seed.lastToast());

        // Robolectric's recorded toasts are cleared, so the next check is about the click alone.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_wifi_connect).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(conflict, Seed.lastToast());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi was never turned on and no network was added.
        assertFalse(wifi.isWifiEnabled());
        assertEquals(0, wifi.getConfiguredNetworks().size());
    }
}
