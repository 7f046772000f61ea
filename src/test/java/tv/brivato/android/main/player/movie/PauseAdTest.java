package tv.brivato.android.main.player.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.AdServer;
import tv.brivato.android.Launcher;
import tv.brivato.android.Players;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.TestJApplication;
import tv.brivato.android.components.ad.AdDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class PauseAdTest {

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        // Every media source reports a 12000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        AdServer.withhold("JUC54NCK"); // no pre-play ad: the film starts at once
    }

    /**
     * A film opened in portrait turns to landscape with the full-screen control and keeps playing
     * in the same screen; paused there by the player's pause control, it shows the pause position's
     * image ad with its close button; a tap on the image opens the ad's page, and the close button
     * hides the ad.
     */
    @Test
    public void turnedToLandscapePausingShowsThePauseAd() throws Exception {
        // Starting in portrait is what makes the full-screen control ask for landscape.
        RuntimeEnvironment.setQualifiers("port");
        MoviePlayActivity.startOnlinePlay(Launcher.startApp(), "MOV-9201", "bsldata/detail/MOV-9201.json", "oil/movie");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MoviePlayActivity> controller = Robolectric.buildActivity(MoviePlayActivity.class, started).setup();
        MoviePlayActivity player = controller.get();
        ViewPager pager = player.findViewById(R.id.movie_detail_viewpager);
        StandIns.waitFor(() -> pager.getAdapter() != null, 10000);
        Players.surfaceCreated(player);
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);

        fullScreenControl(player).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // Robolectric does not turn the device on request. The test sets the new qualifiers itself
        // and then delivers the configuration change.
        RuntimeEnvironment.setQualifiers("land"); // the phone turns as asked
        controller.configurationChange();
        // The same instance after the change shows the screen handles the rotation itself instead
        // of being recreated.
        assertSame(player, controller.get());
        assertFalse(player.isFinishing());
        assertTrue(TestJApplication.playbackService.isPlaying());

        player.findViewById(R.id.pause_play).performClick();
        assertFalse(TestJApplication.playbackService.isPlaying());
        StandIns.waitFor(() -> AdServer.impressions().contains("M-501"), 10000); // the ad's image is shown
        assertEquals(View.VISIBLE, player.findViewById(R.id.ad_frame).getVisibility());

        player.findViewById(R.id.ad_image_id).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), page.getComponent().getClassName());
        // The ad's click URL reaches the detail page through the "url" extra.
        assertEquals("http://adserver.example/click/M-501", page.getStringExtra("url"));

        player.findViewById(R.id.close_id).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.ad_frame).getVisibility());
        // Closing the ad does not resume playback.
        assertFalse(TestJApplication.playbackService.isPlaying());
    }

    /** The control beside the lock box in the player's top bar. */
    private static View fullScreenControl(MoviePlayActivity player) {
        CheckBox lock = Players.find(player.findViewById(R.id.player_controller), CheckBox.class);
        ViewGroup bar = (ViewGroup) lock.getParent();
        return bar.getChildAt(bar.indexOfChild(lock) + 1);
    }
}
