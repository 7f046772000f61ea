package tv.brivato.android.main.player.svideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import tv.brivato.android.Launcher;
import tv.brivato.android.Players;
import tv.brivato.android.R;
import tv.brivato.android.SdCard;
import tv.brivato.android.StandIns;
import tv.brivato.android.TestJApplication;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.main.wifi.recommed.activity.RecommendResourceActivity;
import tv.brivato.android.entities.oil.dto.RecommendItem;

@RunWith(RobolectricTestRunner.class)
public class SVideoP2pPlayTest {

    @Before
    public void setUp() throws Exception {
        StandIns.server().setNoBox(true); // a plain Wi-Fi: recommended items download there
        StandIns.onWifi("\"HomeNet\"");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    /**
     * A recommended short video picked on a plain Wi-Fi is downloaded by the P2P engine (no file of its own);
     * local play then finds no file, starts the engine's play task and plays the engine's local address.
     */
    @Test
    public void p2pShortVideoPlaysThroughTheP2pEngine() throws Exception {
        Launcher.startApp();
        SdCard.mount();
        RecommendResourceActivity recommended = Robolectric.buildActivity(RecommendResourceActivity.class).setup().get();
        ListView list = recommended.findViewById(R.id.lv_recommend);
        StandIns.waitFor(() -> list.getAdapter().getCount() > 0, 20000);
        int row = 0;
        while (!"SVD-2001".equals(((RecommendItem) list.getAdapter().getItem(row)).getId())) {
            row++;
        }
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_download).performClick();
        SVideoBiz videos = new SVideoBiz(recommended);
        StandIns.waitFor(() -> videos.getDto("SVD-2001") != null, 20000);

        SVideoPlayActivity.startLocalPlay(recommended, "SVD-2001", "home");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(SVideoPlayActivity.class, started).setup().get();
        Players.surfaceCreated(player);
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);
        assertEquals("http://127.0.0.1:8080", TestJApplication.playbackService.getUrl());
    }
}
