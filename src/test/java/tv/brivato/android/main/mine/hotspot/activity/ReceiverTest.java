package tv.brivato.android.main.mine.hotspot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.R;
import tv.brivato.android.biz.localfile.LocalFileService;
import tv.brivato.android.modules.hotspot.SharingHost;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {
    private SharingHost host;

    @Before
    public void setUp() throws Exception {
        host = SharingHost.install();
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    @Test
    public void probesTheSenderAndReceivesItsResources() throws Exception {
        HotSpotSelectActivity hub = SharingFlow.openHub();
        SharingFlow.addLocalFile("clip.mp4", 3000);
        SharingFlow.addLocalFile("song.mp3", 2000);
        SharingFlow.shareAll(hub, 2);

        hub.findViewById(R.id.hot_spot_download).performClick();
        HotSpotDownloadActivity receiver = SharingFlow.follow(hub, HotSpotDownloadActivity.class);
        SharingFlow.await(receiver.toggleButton::isClickable, 10);

        receiver.toggleButton.performClick();
        String done = receiver.getString(2131099953);
        SharingFlow.await(() -> done.equals(SharingFlow.toastText()), 30);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(broadcasts.stream().anyMatch(i -> "action_hot_spot_all_success".equals(i.getAction())));
        assertEquals("100%", receiver.percentText.getText().toString());
    }

    @Test
    public void reportsSomeFailedWhenAnItemCannotBeHad() throws Exception {
        HotSpotSelectActivity hub = SharingFlow.openHub();
        String clip = SharingFlow.addLocalFile("clip.mp4", 3000);
        SharingFlow.addLocalFile("song.mp3", 2000);
        SharingFlow.shareAll(hub, 2);
        LocalFileService files = new LocalFileService(RuntimeEnvironment.getApplication());
        files.deleteLocalFiles(Collections.singletonList(files.findByPath(clip)));

        hub.findViewById(R.id.hot_spot_download).performClick();
        HotSpotDownloadActivity receiver = SharingFlow.follow(hub, HotSpotDownloadActivity.class);
        SharingFlow.await(receiver.toggleButton::isClickable, 10);
        receiver.toggleButton.performClick();
        String someFailed = receiver.getString(2131099952);
        SharingFlow.await(() -> someFailed.equals(SharingFlow.toastText()), 30);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(broadcasts.stream().anyMatch(i -> "action_hot_spot_one_more_failed".equals(i.getAction())));
        assertTrue(receiver.toggleButton.isClickable());
    }
}
