/*
 * Checks the online movie player's pre-play ad. Unlike the other player tests, this one withholds
 * no ad position, so an image ad arrives first. The countdown view shows while the film is not
 * playing, and a tap on it opens the ad page. After the main looper is advanced past the ad's
 * time, the first file plays and the ad frame is gone.
 */
package tv.brivato.android.main.player.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.AdServer;
import tv.brivato.android.Launcher;
import tv.brivato.android.Players;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.TestJApplication;
import tv.brivato.android.components.ad.AdDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class PrePlayAdTest {

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        // The media shadow reports every source as 12000 ms long with a preparation delay of 0, so
        // playback can start without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    /**
     * A movie played online first shows its position's pre-play image ad for the ad's 5 seconds (a tap opens the
     * ad's page), then the film plays.
     */
    @Test
    public void thePrePlayAdShowsThenTheFilmPlays() throws Exception {
        MoviePlayActivity.startOnlinePlay(Launcher.startApp(), "MOV-9201", "bsldata/detail/MOV-9201.json", "oil/movie");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MoviePlayActivity player = Robolectric.buildActivity(MoviePlayActivity.class, started).setup().get();
        Players.countdownsShown(player);
        ViewPager pager = player.findViewById(R.id.movie_detail_viewpager);
        StandIns.waitFor(() -> pager.getAdapter() != null, 10000);
        // The fake surface is created only after the detail pager has its adapter, the same order
        // the other player tests here follow.
        Players.surfaceCreated(player);

        // A recorded impression for the ad id is the sign that the image was displayed. At that
        // point the film must not be playing yet.
        StandIns.waitFor(() -> AdServer.impressions().contains("M-401"), 10000); // the ad's image is shown
        assertTrue(player.findViewById(R.id.countdown).isShown());
        assertFalse(TestJApplication.playbackService.isPlaying());
        // The countdown view itself takes the tap, and the started intent carries the ad's click
        // address in its url extra.
        player.findViewById(R.id.countdown).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://adserver.example/click/M-401", page.getStringExtra("url"));

        // Advancing the main looper by 6 s covers the ad's 5 s with 1 s to spare. Without it the
        // countdown would not run out in simulated time and the film would not start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);
        // The path in the service URL names the movie's first file, the one ending -1.mp4.
        assertTrue(TestJApplication.playbackService.getUrl().contains("path=bsldata/files/player/MOV-9201-1.mp4"));
        assertEquals(View.GONE, player.findViewById(R.id.ad_frame).getVisibility());
    }
}
