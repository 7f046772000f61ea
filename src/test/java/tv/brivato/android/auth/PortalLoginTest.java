package tv.brivato.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.network.wifi.WifiState;

@RunWith(RobolectricTestRunner.class)
public class PortalLoginTest {

    /**
     * On a box that guards its WAN, the Wi-Fi tab marks the portal; the portal check MainActivity
     * starts (showFirstRunTips) reads config.json and logs in with a signed nonce.
     */
    @Test
    public void logsInToTheBoxPortalFromTheStart() throws Exception {
        StandInServer server = StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        Launcher.startApp();
        // Both flags are polled together for up to 20 s, so the portal check below runs only after
        // the launch has set both.
        StandIns.waitFor(() -> WifiState.portalState == 1 && WifiState.wanAuth == 1, 20000);
        new PortalAuth(RuntimeEnvironment.getApplication()).checkPortal("");
        StandIns.waitFor(() -> WifiState.loginState == 1 && WifiState.authFinished, 20000);
        assertEquals(1, WifiState.wanAuth);
        assertTrue(server.requests().contains("portal.example/bsldata/config.json"));
        // The login URL carries query parameters, so only its prefix is matched.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("portal.example/login.action?uid=")));
        StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.regist_and_jump),
                ShadowToast.getTextOfLatestToast());
    }
}
