package tv.brivato.android.main.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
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

/** Finding a box is refused while the phone's own hotspot is on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HotspotConflictTest.HotspotOn.class)
public class HotspotConflictTest {

    /** The phone's hotspot is on (Robolectric's WifiManager has no hotspot state of its own). */
    @Implements(WifiManager.class)
    public static class HotspotOn extends ShadowWifiManager {
        @Implementation
        protected int getWifiApState() {
            return 13; // WIFI_AP_STATE_ENABLED
        }
    }

    /**
     * With the hotspot on, the screen says so at once and again on the connect tap, and the
     * connect tap turns on no Wi-Fi and saves no network.
     */
    @Test
    public void withTheHotspotOnNoScanOrConnectionIsMade() throws Exception {
        StandIns.server();
        StandIns.onMobile();
        ShadowLooper.idleMainLooper();
        Context app = RuntimeEnvironment.getApplication();
        WifiActivity activity = Robolectric.buildActivity(WifiActivity.class).setup().get();
        String conflict = app.getString(R.string.hotspot_conflict);
        // The network state reaches the screen after the app's config load on its background thread.
        StandIns.waitFor(() -> conflict.equals(Seed.lastToast()), 10000);

        // Clears earlier toasts before the connect tap.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_wifi_connect).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(conflict, Seed.lastToast());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi was never turned on, so no scan was made.
        assertFalse(wifi.isWifiEnabled());
        assertEquals(0, wifi.getConfiguredNetworks().size());
    }
}
