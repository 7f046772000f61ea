/*
 * Starts a held download through OilControlTest.startHeldDownload, switches to mobile, and sends
 * CONNECTIVITY_ACTION. It then idles the main looper and reuses
 * SdCardRemovalTest.assertPausedWithItsPart. setUp prepares the server, PlayerBox and the Wi-Fi
 * before the download starts, and tearDown releases PlayerBox after each test.
 */
package tv.brivato.android.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlayerBox;
import tv.brivato.android.StandIns;
import tv.brivato.android.components.oil.OilControlTest;

/**
 * The download service pauses all on mobile data: the system's network change reaches
 * RemoteService.onEvent(ComponentBox) while downloading; the part is kept for a later resume.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileDataPauseTest {

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        // PlayerBox is configured here and released in tearDown, so every test starts from a fresh
        // PlayerBox.
        PlayerBox.get().cutAfter(-1);
        StandIns.onWifi("\"Brivato#a1B2c3\"");
    }

    @After
    public void tearDown() {
        PlayerBox.get().release();
    }

    @Test
    public void mobileDataPausesAll() throws Exception {
        Activity main = OilControlTest.startHeldDownload();
        // The network is switched before the broadcast, so its receivers read the new state.
        StandIns.onMobile();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the queued receivers; the shared assertion then waits up to 10000 ms for the pause
        // and the saved part.
        shadowOf(Looper.getMainLooper()).idle();

        SdCardRemovalTest.assertPausedWithItsPart(main);
    }
}
