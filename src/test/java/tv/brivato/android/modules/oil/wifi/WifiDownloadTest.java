package tv.brivato.android.modules.oil.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.StandInServer;
import tv.brivato.android.R;
import tv.brivato.android.Players;
import tv.brivato.android.StandIns;
import tv.brivato.android.TestJApplication;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.main.wifi.recommed.activity.RecommendResourceActivity;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.modules.oil.OilEventListener;
import tv.brivato.android.modules.p2p.P2pImpl;

@RunWith(RobolectricTestRunner.class)
public class WifiDownloadTest {

    /**
     * On a Wi-Fi that is not a box's, a recommended short video is fetched through the Wi-Fi oil controller
     * (the P2P engine) and saved; local play then finds no file of its own, starts the engine's play task and
     * plays the engine's local address.
     */
    @Test
    public void recommendedShortVideoIsDownloadedOnPlainWifiAndPlaysThroughTheP2pEngine() throws Exception {
        StandInServer server = StandIns.server();
        server.setBoxInRange(false);
        StandIns.onWifi("\"Cafe Free\"");
        ShadowLooper.idleMainLooper();
        RecommendResourceActivity activity = Robolectric.buildActivity(RecommendResourceActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_recommend);
        StandIns.waitFor(() -> list.getAdapter().getCount() > 0, 20000);
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_download).performClick();

        SVideoBiz videos = new SVideoBiz(RuntimeEnvironment.getApplication());
        StandIns.waitFor(() -> videos.isVideoReadable("SVD-2001"), 20000);
        assertTrue(server.requests().contains("media.example/svideo/SVD-2001.mp4"));
        // The record goes once the poster is in, after the video is saved.
        StandIns.waitFor(() -> OilBiz.getInstance(RuntimeEnvironment.getApplication()).queryOilDataById("SVD-2001") == null, 10000);

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        SVideoPlayActivity.startLocalPlay(activity, "SVD-2001", "home");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(SVideoPlayActivity.class, started).setup().get();
        Players.surfaceCreated(player);
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);
        assertEquals("http://127.0.0.1:8080", TestJApplication.playbackService.getUrl());

        // A one-letter pair after the stream address in the descriptor matches no field: the address
        // stays and the engine's task starts (the pick is paused at once, so it stops there).
        SVideoDto next = new SVideoDto();
        next.setId("SVD-2002");
        next.setVid("V2002");
        next.setTags("[]");
        next.setQstp("tasktype=p2p|wurl=http://media.example/svideo/SVD-2002.mp4|x=|");
        OilItem item = new OilItem();
        item.setId("SVD-2002");
        List<String> calls = new ArrayList<>();
        videos.downloadForRecommend(next, P2pImpl.getInstance(activity, null), new OilEventListener() {
            public void onStart() { calls.add("start"); item.setStatus(3); }
            public void onStatus(int totalTaskNum) { }
            public void onPause() { }
            public void onResume() { calls.add("paused"); }
            public void onFinish() { }
            public void onError() { calls.add("error"); }
        }, item);
        assertEquals(Arrays.asList("start", "paused"), calls);
    }
}
