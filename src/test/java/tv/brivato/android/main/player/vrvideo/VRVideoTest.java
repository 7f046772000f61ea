/*
 * Runs the VR player for a box movie through loading, play, pause and resume, seek, auto-hiding
 * controls, tap-to-show and close. The test reads the activity's mediaPlayer and progressRunning
 * fields directly. The media shadow reports 20000 ms, which is why the duration label reads
 * 00:00:20 and why a seek to 12000 lands inside the film.
 */
package tv.brivato.android.main.player.vrvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;

@RunWith(RobolectricTestRunner.class)
public class VRVideoTest {
    /**
     * Kept in a field so tearDown can reach the activity even when the test fails partway through.
     */
    private BFWCVRVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
    }

    @After
    public void tearDown() {
        if (activity != null) {
            // Runs after every test, passed or failed, and only once the activity has been built:
            // progressRunning is set back to 0.
            activity.progressRunning = 0;
        }
    }

    /**
     * A VR movie of the box (Northern Sky, 360 degrees) opens in the VR player: it loads, plays, and its controls pause and
     * resume, seek, hide after 3 s of play, come back on a tap, and close the screen.
     */
    @Test
    public void vrMovieFromTheBoxPlaysWithItsControls() throws Exception {
        BFWCVRVideoActivity.launch(Launcher.startApp(), "Northern Sky", "MOV-9001",
                "bsldata/detail/MOV-9001.json", "oil/movie");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(BFWCVRVideoActivity.class, started).setup().get();
        View loading = activity.findViewById(R.id.loading);
        // The loading view turning GONE, within 15 s, marks the end of preparation, and playback
        // is asserted right after it.
        StandIns.waitFor(() -> loading.getVisibility() == View.GONE, 15000);
        assertTrue(activity.mediaPlayer.isPlaying());
        // 20000 ms formats as 0 hours, 0 minutes and 20 seconds, which gives 00:00:20.
        assertEquals("00:00:20", ((TextView) activity.findViewById(R.id.textview_duration)).getText().toString());
        assertEquals("Northern Sky", ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());

        View playPause = activity.findViewById(R.id.imageview_play_pause);
        playPause.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        playPause.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());

        SeekBar seek = activity.findViewById(R.id.seek_player);
        // The seek goes through the listener held by the SeekBar shadow: a user-made change to
        // 12000, then the end of tracking, which is where the player is expected to seek.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 12000, true);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        StandIns.waitFor(() -> activity.mediaPlayer.getCurrentPosition() >= 12000, 5000);

        View topBar = activity.findViewById(R.id.top_bar);
        View bottomBar = activity.findViewById(R.id.bottom_bar);
        assertEquals(View.VISIBLE, topBar.getVisibility());
        // The top bar is still visible after the seek and must hide within 10 s of play, with the
        // bottom bar hidden alongside it.
        StandIns.waitFor(() -> topBar.getVisibility() == View.GONE, 10000);
        assertEquals(View.GONE, bottomBar.getVisibility());
        // The VR view is the first child of the player container, and a click on it brings both
        // bars back at once.
        View vrView = ((android.view.ViewGroup) activity.findViewById(R.id.playercontainer)).getChildAt(0);
        vrView.performClick();
        assertEquals(View.VISIBLE, topBar.getVisibility());
        assertEquals(View.VISIBLE, bottomBar.getVisibility());

        activity.findViewById(R.id.close_player).performClick();
        assertTrue(activity.isFinishing());
    }
}
