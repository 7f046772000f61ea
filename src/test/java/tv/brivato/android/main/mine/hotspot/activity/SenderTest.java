/*
 * Drives the hotspot sharing flow end to end under Robolectric. It opens the share hub through the
 * app's screens, writes one local file and shares every listed resource. It then checks that the
 * access point is on with the sender's SSID, and that the list served on port 8888 equals the list
 * passed to the sender. Finally, Stop plus the confirm button must turn the access point off and
 * leave nothing listening.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.R;
import tv.brivato.android.modules.hotspot.SharingHost;
import tv.brivato.android.modules.hotspot.manager.WifiApManager;

@RunWith(RobolectricTestRunner.class)
public class SenderTest {
    /**
     * Created in setUp and shut down in tearDown around each test; the assertions read its wifi
     * member for the access point state.
     */
    private SharingHost host;

    @Before
    public void setUp() throws Exception {
        host = SharingHost.install();
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    @Test
    public void opensTheAccessPointServesTheListAndStops() throws Exception {
        HotSpotSelectActivity hub = SharingFlow.openHub();
        SharingFlow.addLocalFile("clip.mp4", 3000);
        // The count of 1 matches the single file added above. shareAll waits up to 10 seconds for
        // the picker to list exactly that many resources, then up to 30 seconds for the Stop
        // button.
        PhoneShareApkActivity sender = SharingFlow.shareAll(hub, 1);

        assertTrue(host.wifi.isWifiApEnabled());
        assertEquals(WifiApManager.getWifiAPSSID(sender), host.wifi.getWifiApConfiguration().SSID);
        assertEquals(sender.getIntent().getStringExtra("list"),
                SharingFlow.get("/ResourceShareAction.rsa?action=getShareResourceList"));

        sender.findViewById(R.id.stop_button).performClick();
        // Stop opens a confirmation popup, and the test clicks the confirm button in the latest
        // popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_dialog_confirm).performClick();
        // await idles the main looper every 50 ms until the sender is finishing, failing after 10
        // seconds; only then are the access point and the listener checked.
        SharingFlow.await(sender::isFinishing, 10);
        assertFalse(host.wifi.isWifiApEnabled());
        assertFalse(SharingFlow.listening());
    }
}
