/*
 * Tests the Wi-Fi screen's disconnect button against the saved configuration for the box's
 * network. setUp both joins that network and saves it in WifiManager, so boxSaved tells whether
 * the button removed it. While OilControlTest holds a download running, the button opens a
 * confirmation popup: its cancel keeps the network and the download, and its confirm removes the
 * network. With nothing running, no new popup appears and the network is removed straight away.
 */
package tv.brivato.android.main.wifi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.PlayerBox;
import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.components.oil.OilControlTest;
import tv.brivato.android.components.oil.OilManager;

/** The Wi-Fi screen's button that leaves the box's Wi-Fi, with and without a download running. */
@RunWith(RobolectricTestRunner.class)
public class DisconnectTest {

    private WifiManager wifi;

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        // PlayerBox.get() returns a shared instance that is configured here and released in
        // tearDown after every test.
        PlayerBox.get().cutAfter(-1);
        // The bare name: Robolectric's WifiInfo quotes it as Android does ("\"Brivato#a1B2c3\"").
        StandIns.onWifi("Brivato#a1B2c3");
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The saved entry uses the quoted name that boxSaved compares against. Without this entry
        // there would be nothing for the button to remove.
        WifiConfiguration box = new WifiConfiguration();
        box.SSID = "\"Brivato#a1B2c3\"";
        wifi.addNetwork(box);
    }

    @After
    public void tearDown() {
        PlayerBox.get().release();
    }

    /** While a download runs the button asks first: cancel keeps the box's Wi-Fi, confirm forgets it. */
    @Test
    public void disconnectWhileDownloadingAsksFirst() throws Exception {
        // The download started here stays running, so isOiling is still true after the cancel.
        Activity main = OilControlTest.startHeldDownload();
        WifiActivity activity = Robolectric.buildActivity(WifiActivity.class).setup().get();

        activity.findViewById(R.id.btn_close_current).performClick();
        // The confirmation is a PopupWindow, found as the application shadow's latest popup.
        PopupWindow ask = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(ask.isShowing());
        ask.getContentView().findViewById(R.id.popup_dialog_cancel).performClick();
        // Cancel must leave both the saved network and the running download in place.
        assertTrue(boxSaved());
        assertTrue(OilManager.getInstance(main).isOiling());

        activity.findViewById(R.id.btn_close_current).performClick();
        ask = shadowOf(main.getApplication()).getLatestPopupWindow();
        ask.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();
        assertFalse(boxSaved());
    }

    /** With nothing downloading the button forgets the box's Wi-Fi at once. */
    @Test
    public void disconnectWithoutDownloadAsksNothing() throws Exception {
        Activity main = Launcher.startApp();
        // The latest popup before the tap is remembered; assertSame after the tap shows the button
        // opened no new popup.
        PopupWindow before = shadowOf(main.getApplication()).getLatestPopupWindow();
        WifiActivity activity = Robolectric.buildActivity(WifiActivity.class).setup().get();
        // Idling the main looper lets the screen's posted start-up work finish before the click.
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.btn_close_current).performClick();
        assertSame(before, shadowOf(main.getApplication()).getLatestPopupWindow());
        assertFalse(boxSaved());
    }

    private boolean boxSaved() {
        // Scans every saved configuration for the exact quoted name. It returns false when none
        // matches, including when the list is empty.
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            if ("\"Brivato#a1B2c3\"".equals(c.SSID)) {
                return true;
            }
        }
        return false;
    }
}
