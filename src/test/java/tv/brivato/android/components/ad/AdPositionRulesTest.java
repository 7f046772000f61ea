package tv.brivato.android.components.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.AdServer;
import stubs.server.StandInServer;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.main.MainActivity;
import tv.brivato.android.model.ad.AdContent;

/** Which ads a position shows, and which host the app asks for them. */
@RunWith(RobolectricTestRunner.class)
public class AdPositionRulesTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIns.server();
        AdServer.reset();
    }

    /**
     * The movie tab's header and footer use the channel's own top and bottom codes once the tab
     * is shown again; expired ads are dropped, and a position with none left is never logged.
     */
    @Test
    public void theMovieTabBannersUseTheChannelCodesAndDropExpiredAds() throws Exception {
        // Wi-Fi is set before the screen starts, so the library loads on the box's network.
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        ShadowLooper.idleMainLooper();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName())).setup();
        ShadowLooper.idleMainLooper();
        // The box_rec_1 request shows the library has loaded before the screen is paused and
        // resumed.
        StandIns.waitFor(() -> server.requests().contains("adtest.example/pos/box_rec_1/mc_os_android.json"), 20000);
        main.pause().resume(); // the user comes back to the library
        StandIns.waitFor(() -> AdBannerJobTest.banner(main.get(), "box_movie_top") != null
                && AdBannerJobTest.banner(main.get(), "box_movie_top").mAdContent.getAdapter() != null, 20000);

        AdSlideView top = AdBannerJobTest.banner(main.get(), "box_movie_top");
        // Both ads show, in this order; with more than one ad the banner scrolls by itself.
        assertEquals(2, top.mAdContent.getAdapter().getCount());
        assertEquals("M-201", ((AdContent) top.pageViews.get(0).getTag()).getMid());
        assertEquals("M-202", ((AdContent) top.pageViews.get(1).getTag()).getMid());
        assertTrue(top.autoScrolling);
        // Ends the auto-scroll that the two-ad list started.
        top.stopAutoScroll();

        StandIns.waitFor(() -> server.requests().contains("adtest.example/pos/box_movie_bottom/mc_os_android.json"), 10000);
        // box_movie_bottom was asked for, but its only ad, M-301, is expired, so nothing is logged
        // for it.
        assertFalse(AdServer.impressions().contains("M-301"));
    }

    /** Off a box the list comes from the ad server, the position and device sent encrypted in q. */
    @Test
    public void offABoxTheAdServerIsAskedWithTheEncryptedQuery() throws Exception {
        // On mobile data the app is off any box, so it asks the ad server directly.
        StandIns.onMobile();
        ShadowLooper.idleMainLooper();
        List<AdContent> ads = AdBiz.getInstance(RuntimeEnvironment.getApplication()).getAdContents("JUC54NCK");
        assertEquals(1, ads.size());
        assertEquals("M-401", ads.get(0).getMid());
        String asked = server.requests().get(server.requests().size() - 1);
        // Only the host, path and q= prefix are checked; the encrypted value of q is not compared.
        assertTrue(asked, asked.startsWith("adserver.example/pos/JUC54NCK/mc.json?q="));
    }
}
