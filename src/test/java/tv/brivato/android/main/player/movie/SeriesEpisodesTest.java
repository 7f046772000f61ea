/*
 * Exercises the episode list of a two-episode series in the online movie player. Both tests
 * withhold the pre-play ad position, so episode 1 starts at once. One test checks the grid's order
 * toggle and an item click; the other lets episode 1 run out and expects episode 2. Which episode
 * plays is read from the path in the playback service's URL: file -1 or -2 of the same movie.
 */
package tv.brivato.android.main.player.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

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

@RunWith(RobolectricTestRunner.class)
public class SeriesEpisodesTest {

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        // Every source reports a 12000 ms duration, which the end-of-episode test relies on when
        // it idles 13 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    /** A finished series of the box played online starts with episode 1; the order toggle flips the list;
     * picking episode 2 in the Episodes tab plays it. */
    @Test
    public void pickingAnEpisodePlaysIt() throws Exception {
        AdServer.withhold("JUC54NCK"); // no ad before the film: this test is about the episodes
        MoviePlayActivity.startOnlinePlay(Launcher.startApp(), "MOV-9201", "bsldata/detail/MOV-9201.json", "oil/movie");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MoviePlayActivity player = Robolectric.buildActivity(MoviePlayActivity.class, started).setup().get();
        ViewPager pager = player.findViewById(R.id.movie_detail_viewpager);
        StandIns.waitFor(() -> pager.getAdapter() != null, 10000);
        Players.surfaceCreated(player);
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);
        // Playback of the -1 file is the baseline that the list checks below change.
        assertTrue(TestJApplication.playbackService.getUrl().contains("path=bsldata/files/player/MOV-9201-1.mp4"));

        GridView episodes = player.findViewById(R.id.episodegrid);
        // The grid's adapter holds exactly the two episodes of the series.
        assertEquals(2, episodes.getAdapter().getCount());
        android.widget.TextView toggle = player.findViewById(R.id.text_toggle);
        // Before any tap the toggle reads play_episode_hide. One tap turns it to play_episode_show
        // and reverses the adapter's order.
        assertEquals(player.getString(R.string.play_episode_hide), toggle.getText().toString());
        player.findViewById(R.id.layout_toggle).performClick(); // the order flips: newest first
        assertEquals(player.getString(R.string.play_episode_show), toggle.getText().toString());
        // getPosition gives the episode's number. After the first tap item 0 is episode 2; after
        // the second tap it is episode 1 again.
        assertEquals(2, ((tv.brivato.android.main.player.movie.adapter.Episode) episodes.getAdapter().getItem(0)).getPosition());
        player.findViewById(R.id.layout_toggle).performClick();
        assertEquals(1, ((tv.brivato.android.main.player.movie.adapter.Episode) episodes.getAdapter().getItem(0)).getPosition());
        // With the order back to episode 1 first, grid index 1 is episode 2, so this click should
        // switch the URL to the -2 file.
        shadowOf(episodes).performItemClick(1);
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying()
                && TestJApplication.playbackService.getUrl().contains("path=bsldata/files/player/MOV-9201-2.mp4"), 10000);
    }

    /** Next-episode order: when an episode of a finished series plays to its end, the following episode plays. */
    @Test
    public void aFinishedEpisodeGoesOnToTheNext() throws Exception {
        AdServer.withhold("JUC54NCK"); // no ad before the film: this test is about the episodes
        MoviePlayActivity.startOnlinePlay(Launcher.startApp(), "MOV-9201", "bsldata/detail/MOV-9201.json", "oil/movie");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MoviePlayActivity player = Robolectric.buildActivity(MoviePlayActivity.class, started).setup().get();
        ViewPager pager = player.findViewById(R.id.movie_detail_viewpager);
        StandIns.waitFor(() -> pager.getAdapter() != null, 10000);
        Players.surfaceCreated(player);
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);

        // Idling the main looper 13 s runs past the 12000 ms duration the shadow reports, so
        // episode 1 completes and the player is expected to move on to episode 2.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(13));
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying()
                && TestJApplication.playbackService.getUrl().contains("path=bsldata/files/player/MOV-9201-2.mp4"), 10000);
    }
}
