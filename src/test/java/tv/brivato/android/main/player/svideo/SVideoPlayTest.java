/*
 * Checks which source the short-video player hands to the playback service. Played online with no
 * saved copy, the source is the app's share URL carrying the box file path, the id and the size.
 * After the same video is downloaded through OilManager and its record appears in SVideoBiz, local
 * play passes the saved mp4's path on external storage instead.
 */
package tv.brivato.android.main.player.svideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import tv.brivato.android.Launcher;
import tv.brivato.android.Players;
import tv.brivato.android.StandIns;
import tv.brivato.android.TestJApplication;

@RunWith(RobolectricTestRunner.class)
public class SVideoPlayTest {

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    /** A short video of the box played online, with no local copy, plays through the app's share URL for the box file. */
    @Test
    public void boxShortVideoPlaysThroughTheShareUrl() throws Exception {
        Activity main = Launcher.startApp();
        SVideoPlayActivity.startOnlinePlay(main, "SVD-9101", "bsldata/detail/SVD-9101.json", "oil/recommend");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(SVideoPlayActivity.class, started).setup().get();
        Players.surfaceCreated(player);
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);

        // The whole URL is compared as one string, so the action, path, id and size of 8192 must
        // appear in this exact order and form.
        assertEquals("http://127.0.0.1:8081/ResourceShareAction.rsa?action=onlinePlay&path=bsldata/files/player/SVD-9101.mp4"
                + "&id=SVD-9101&size=8192", TestJApplication.playbackService.getUrl());
    }

    /** A short video downloaded from the box plays its saved file (not the share URL) from local play. */
    @Test
    public void downloadedShortVideoPlaysItsLocalFile() throws Exception {
        Activity main = Launcher.startApp();
        // Storage is mounted before the download starts, so the file has somewhere to be written.
        tv.brivato.android.SdCard.mount();
        // The download is started directly with a single OilItem whose size, 8192, is the same
        // size the online URL above carries.
        tv.brivato.android.components.oil.OilManager.getInstance(main).startOil(new tv.brivato.android.entities.oil.aidl.OilItem[] {
                new tv.brivato.android.entities.oil.aidl.OilItem("SVD-9101", "SVD-9101", "Seal on a buoy", 8192, 0, 0, null, true,
                        "bsldata/detail/SVD-9101.json", tv.brivato.android.network.NetworkType.JYB.getCode(),
                        tv.brivato.android.biz.oil.BslOilBiz.PACKAGE_VERSION)}, null);
        tv.brivato.android.biz.imagetag.SVideoBiz videos = new tv.brivato.android.biz.imagetag.SVideoBiz(main);
        // The record appearing in SVideoBiz is taken as the sign that the download finished; it is
        // allowed 20 s.
        StandIns.waitFor(() -> videos.getDto("SVD-9101") != null, 20000);

        // Local play is started with only the id and a source tag and no detail path, so the
        // assertion below checks that the saved file is the one played.
        SVideoPlayActivity.startLocalPlay(main, "SVD-9101", "home");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(SVideoPlayActivity.class, started).setup().get();
        Players.surfaceCreated(player);
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);
        // The expected source is a plain file path under the app's external files directory,
        // mp4/<id>/<id>.mp4, with no URL scheme.
        assertEquals(new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                "Android/data/tv.brivato.android/files/mp4/SVD-9101/SVD-9101.mp4").getPath(), TestJApplication.playbackService.getUrl());
    }
}
