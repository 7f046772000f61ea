package tv.brivato.android.components.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import tv.brivato.android.Players;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.TestJApplication;
import tv.brivato.android.biz.history.HistoryBiz;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        // Every test plays a 12 s video with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    /**
     * The player's controls on a playing short video: pause and play again, a drag of the seek bar moves playback
     * there, and leaving the screen saves the position to the history.
     */
    @Test
    public void pauseSeekAndLeaveSavesHistory() throws Exception {
        ActivityController<SVideoPlayActivity> screen = play();
        SVideoPlayActivity player = screen.get();
        PlaybackService service = TestJApplication.playbackService;

        player.findViewById(R.id.pause_play).performClick();
        assertFalse(service.isPlaying());
        player.findViewById(R.id.pause_play).performClick();
        assertTrue(service.isPlaying());

        SeekBar bar = player.findViewById(R.id.playerSeekBar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // The drag is replayed as the seek bar's listener would see it: start tracking, set the
        // progress, stop tracking. 7000 ms reads 00:07.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(7000);
        drag.onStopTrackingTouch(bar);
        assertEquals("00:07", ((TextView) player.findViewById(R.id.current_time_text)).getText().toString());
        // The label changes at once; the service reaches 7000 ms a little later.
        StandIns.waitFor(() -> service.getPosition() >= 7000, 5000);

        player.finish();
        // The screen finishes and runs through to destroy; the history must then hold a position
        // of at least 7000 ms.
        screen.pause().stop().destroy();
        assertTrue(new HistoryBiz(player).getFirstHistory("SVD-9101") >= 7000);
    }

    /** Online play pauses when the phone falls back to mobile data and asks; confirming plays on. */
    @Test
    public void mobileDataPausesOnlinePlayUntilConfirmed() throws Exception {
        play();
        PlaybackService service = TestJApplication.playbackService;
        // The popup shown before the switch, kept so the wait can tell a new popup from it.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        fetchAsTheMediaPlayerWould(service.getUrl());

        StandIns.onMobile();
        // The connectivity broadcast is what makes the app notice the switch to mobile data.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIns.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before, 20000);
        assertFalse(service.isPlaying());

        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_dialog_confirm).performClick();
        assertTrue(service.isPlaying());
    }

    /** A short video played to its end stops; the replay button plays it again from the start. */
    @Test
    public void replayAfterTheEnd() throws Exception {
        SVideoPlayActivity player = play().get();
        PlaybackService service = TestJApplication.playbackService;

        // Runs the main looper for 13 s, one second past the 12 s length, so the video reaches its
        // end.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(13));
        StandIns.waitFor(() -> !service.isPlaying(), 5000);

        player.findViewById(R.id.replay_player_btn).performClick();
        StandIns.waitFor(() -> service.isPlaying(), 10000);
        // A position under 2 s means the replay restarted from the beginning.
        assertTrue(service.getPosition() < 2000);
    }

    /** Seek by drag: 250 ms a pixel; a 40 px drag to the right, once the drag is seen as horizontal, moves playback 10 s on. */
    @Test
    public void horizontalDragSeeksAQuarterSecondAPixel() throws Exception {
        SVideoPlayActivity player = play().get();
        PlayerController controller = player.findViewById(R.id.player_controller);
        SeekBar bar = player.findViewById(R.id.playerSeekBar);
        int start = bar.getProgress();

        // Down at x 100. The first 20 px move marks the drag as horizontal, and the second reaches
        // 140. The 40 px from the down point × 250 ms = 10000 ms.
        controller.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 200, 0));
        controller.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 120, 200, 0));
        controller.onTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, 140, 200, 0));
        assertEquals(start + 10000, bar.getProgress());
        controller.onTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, 140, 200, 0));
        StandIns.waitFor(() -> TestJApplication.playbackService.getPosition() >= start + 10000, 5000);
    }

    /** Volume by drag on the left half: one step a 50 px up from the volume at the start, capped at the maximum. */
    @Test
    public void verticalDragOnTheLeftSetsTheVolumeAStepPerFiftyPixels() throws Exception {
        SVideoPlayActivity player = play().get();
        PlayerController controller = player.findViewById(R.id.player_controller);
        android.media.AudioManager audio = (android.media.AudioManager) player.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Starts at volume 5. The drag from y 300 to 200 is 100 px up, two steps, reaching 7.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 5, 0);
        int max = audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);

        controller.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 50, 300, 0));
        controller.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 50, 280, 0));
        controller.onTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, 50, 200, 0));
        assertEquals(7, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        // The hint shows 7 × 100 / max as a whole percent.
        assertEquals("音量 " + (700 / max) + "%", ((TextView) player.findViewById(R.id.gesture_hint)).getText().toString());
        // 2300 px up gives far more steps than the range allows, so the volume stops at max.
        controller.onTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_MOVE, 50, -2000, 0));
        assertEquals(max, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        controller.onTouchEvent(android.view.MotionEvent.obtain(0, 40, android.view.MotionEvent.ACTION_UP, 50, -2000, 0));
        assertEquals(android.view.View.GONE, player.findViewById(R.id.gesture_hint).getVisibility());
    }

    /** Robolectric's MediaPlayer reads nothing: the test reads the start of the share URL in its place. */
    private static void fetchAsTheMediaPlayerWould(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection(java.net.Proxy.NO_PROXY);
        try (java.io.InputStream in = c.getInputStream()) {
            assertTrue(in.read(new byte[1024]) > 0);
        }
    }

    static ActivityController<SVideoPlayActivity> play() throws Exception {
        ShadowLooper.idleMainLooper(); // the app's process starts before the screen
        // Started from a plain screen: the main screen's Wi-Fi tab would refetch the box list on the network change.
        SVideoPlayActivity.startOnlinePlay(Robolectric.setupActivity(android.app.Activity.class), "SVD-9101", "bsldata/detail/SVD-9101.json", "oil/recommend");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SVideoPlayActivity> screen = Robolectric.buildActivity(SVideoPlayActivity.class, started).setup();
        Players.surfaceCreated(screen.get());
        // Returns only once playback has started.
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);
        return screen;
    }
}
