/*
 * Checks the share hub's two entry points by walking the same path as SharingFlow.openHub: start
 * the app, tap the Mine tab, tap the share entry, then build the hub from the intent that click
 * started. Share must start HotSpotResourceActivity and Download must start
 * HotSpotDownloadActivity. The started screens are only checked through their intents and are
 * never built.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.main.wifi.hotspot.HotSpotResourceActivity;
import tv.brivato.android.modules.hotspot.SharingHost;

@RunWith(RobolectricTestRunner.class)
public class ShareHubTest {
    /**
     * Installed before and shut down after each test, as in the sender test, even though this test
     * reads nothing from it.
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
    public void shareOpensThePickerAndReceiveTheDownloadScreen() throws Exception {
        Activity main = Launcher.startApp();
        main.findViewById(R.id.mine_tab).performClick();
        // Runs the work posted by the tab click before the share entry inside that tab is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.my_share_hostpot).performClick();
        Intent hub = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HotSpotSelectActivity.class.getName(), hub.getComponent().getClassName());
        // The hub is built from the intent the share entry started, so it receives exactly the
        // extras the app passed.
        Activity select = Robolectric.buildActivity(HotSpotSelectActivity.class, hub).setup().get();
        ShadowLooper.idleMainLooper();
        select.findViewById(R.id.hot_spot_share).performClick();
        // getNextStartedActivity removes the intent it returns, so the later Download check sees
        // only the intent its own click started.
        assertEquals(HotSpotResourceActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        select.findViewById(R.id.hot_spot_download).performClick();
        assertEquals(HotSpotDownloadActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }
}
