/*
 * Runs danmaku end to end against a Moquette MQTT broker started in-process on a free local port.
 * The test launches the app on the box's Wi-Fi, starts online play of a short video and points the
 * player overlay at the broker between create and start. It waits until playback runs and the
 * overlay's topic shows up among the broker's subscriptions. It then uses the comment dialog to
 * check the 50-character cap and countdown, sends a comment, and waits for that comment to be
 * drawn on the danmaku view.
 */
package tv.brivato.android.components.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import tv.brivato.android.Launcher;
import tv.brivato.android.Players;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.TestJApplication;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.network.wifi.WifiState;

/** Danmaku over MQTT: the danmaku server is a Moquette broker on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DanmakuJobTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own Server, and
     * tearDown stops it.
     */
    private final Server broker = new Server();
    /**
     * Synchronized because the interceptor adds to it on broker threads while waitFor reads it on
     * the test thread.
     */
    private final List<String> subscribed = Collections.synchronizedList(new ArrayList<>());

    @After
    public void tearDown() {
        broker.stopServer();
    }

    /**
     * On the box's Wi-Fi a playing film subscribes to the danmaku topic; the comment input counts down from 50
     * and cuts longer text at 50 with a warning; a sent comment goes through the broker and comes back onto the
     * danmaku view.
     */
    @Test
    public void aSentCommentComesBackOntoTheDanmakuView() throws Exception {
        int port = startBroker();
        StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        // Every media source reports a duration of 60000 ms and no preparation delay, so playback
        // starts as soon as it is prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = Launcher.startApp();
        assertEquals(1, WifiState.state);

        SVideoPlayActivity.startOnlinePlay(main, "SVD-9101", "bsldata/detail/SVD-9101.json", "oil/recommend");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only create() runs here, so the overlay's host and port can be replaced before start,
        // resume and visible run below.
        ActivityController<SVideoPlayActivity> screen = Robolectric.buildActivity(SVideoPlayActivity.class, started).create();
        SVideoPlayActivity player = screen.get();
        // The overlay is reached through the danmaku button's click listener, a MenuClickListener
        // whose parent field holds the overlay.
        PlayerOverlay overlay = ((MenuClickListener) shadowOf((android.view.View) player.findViewById(R.id.btn_danmaku_tv)).getOnClickListener()).parent;
        overlay.serverHost = "127.0.0.1";
        overlay.serverPort = String.valueOf(port);
        screen.start().postCreate(null).resume().visible();
        Players.surfaceCreated(player);
        // Both conditions are required: playback is running and the broker has seen a subscription
        // to the overlay's own topic.
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying() && subscribed.contains(overlay.topicName), 20000);

        player.findViewById(R.id.btn_danmaku_tv).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText edit = input.findViewById(R.id.input_edit);
        TextView left = input.findViewById(R.id.hint_text);
        // The text is 61 characters long (six runs of 0 to 9, plus a 0). It is cut to its first 50
        // characters, the counter shows 0 and the wran_mess toast appears.
        edit.setText("0123456789012345678901234567890123456789012345678901234567890");
        assertEquals("01234567890123456789012345678901234567890123456789", edit.getText().toString());
        assertEquals("0", left.getText().toString());
        assertEquals(player.getString(R.string.wran_mess), ShadowToast.getTextOfLatestToast());
        // The text is 17 characters long including its spaces, and 50 − 17 = 33. Spaces therefore
        // count toward the limit, while the drawn text below is the trimmed "Great flight!".
        edit.setText("  Great flight!  ");
        assertEquals("33", left.getText().toString());

        input.findViewById(R.id.send_btn).performClick();
        // Sending closes the dialog.
        assertFalse(input.isShowing());
        List<String> drawn = new ArrayList<>();
        // Records the text given to the drawText(CharSequence, int, int, …) overload; text drawn
        // through other overloads is not captured.
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawn.add(text.subSequence(start, end).toString());
            }
        };
        // The view is redrawn on every poll because the comment arrives back from the broker
        // asynchronously.
        StandIns.waitFor(() -> {
            player.findViewById(R.id.danmakuView).draw(canvas);
            return drawn.contains("Great flight!");
        }, 10000);
        assertEquals(android.view.View.VISIBLE, player.findViewById(R.id.danmakuView).getVisibility());
    }

    /** Starts the broker on 127.0.0.1 on a free port, noting each topic subscribed to. */
    private int startBroker() throws Exception {
        int port;
        // Port 0 lets the system pick a free port, and the socket is closed so the broker can bind
        // that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        // The web socket listener and persistence are off, and anonymous clients are allowed so
        // the app can connect without credentials. Buffers flush immediately.
        props.setProperty("websocket_port", "disabled");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("buffer_flush_millis", "0");
        // The interceptor adds each subscription's topic filter to subscribed, which the wait
        // above checks.
        broker.startServer(new MemoryConfig(props), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "danmaku-test";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                subscribed.add(msg.getTopicFilter());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        }));
        return port;
    }
}
