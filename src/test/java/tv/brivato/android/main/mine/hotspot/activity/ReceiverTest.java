/*
 * Tests the receiving side of hotspot sharing, with the sender and the receiver run by one app.
 * SharingHost is installed for each test, and the sender shares local files from the hub. The
 * receiver then either goes through HotSpotDownloadActivity or runs MoveTask directly. Results are
 * read from the receiver's toast, the broadcasts the app sent and the progress text. The three
 * tests cover a full success, a single file fetched into the app's own folder, and a partial
 * failure after one sender file record is deleted.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Paths;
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
import tv.brivato.android.biz.oil.HotSpotOilBiz;
import tv.brivato.android.model.localFile.LocalFileDetail;
import tv.brivato.android.modules.oil.ItemStatusListener;
import tv.brivato.android.modules.oil.hotspot.task.MoveTask;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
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
        // Shares both added files from the hub so the receiver has two items to fetch.
        SharingFlow.shareAll(hub, 2);

        hub.findViewById(R.id.hot_spot_download).performClick();
        HotSpotDownloadActivity receiver = SharingFlow.follow(hub, HotSpotDownloadActivity.class);
        // The toggle becomes clickable once the receiver has reached the sender, so the tap waits
        // for that.
        SharingFlow.await(receiver.toggleButton::isClickable, 10);

        receiver.toggleButton.performClick();
        // The expected toast text is read from the app's resources by its numeric id.
        String done = receiver.getString(2131099953);
        SharingFlow.await(() -> done.equals(SharingFlow.toastText()), 30);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Success is confirmed by the all-success broadcast and by 100% progress, not by the toast
        // alone.
        assertTrue(broadcasts.stream().anyMatch(i -> "action_hot_spot_all_success".equals(i.getAction())));
        assertEquals("100%", receiver.percentText.getText().toString());
    }

    /**
     * A shared file that the receiving phone lacks is fetched from the sender into the app's own folder and
     * recorded there (both phones share one database here, so the receiver's row is removed first; the
     * sender's file stays, as it was not received).
     */
    @Test
    public void aFileTheReceiverLacksIsFetchedIntoItsOwnFolder() throws Exception {
        HotSpotSelectActivity hub = SharingFlow.openHub();
        String clip = SharingFlow.addLocalFile("clip.mp4", 3000);
        String id = SharingFlow.localFileId(clip);
        SharingFlow.shareAll(hub, 1);
        String host = "http://127.0.0.1:8888/";
        LocalFileDetail asked = new LocalFileDetail();
        asked.setId(id);
        // The detail is fetched before the receiver's record is deleted, so it still describes the
        // sender's file.
        OilHotSpotSource detail = new HotSpotOilBiz(RuntimeEnvironment.getApplication()).fetchResourceDetail(host, asked);
        LocalFileService files = new LocalFileService(RuntimeEnvironment.getApplication());
        files.deleteLocalFiles(Collections.singletonList(files.findByPath(clip)));

        // A one-element array lets the anonymous listener set a flag the test reads afterwards,
        // since captured locals must be effectively final.
        boolean[] finished = new boolean[1];
        MoveTask move = new MoveTask(RuntimeEnvironment.getApplication(), host, detail);
        move.setListener(new ItemStatusListener() {
            public void onStart() {}
            public void onStatus(int totalTaskNum) {}
            public void onSize(long size) {}
            public void onFinish() { finished[0] = true; }
            public void onStep(int lastTaskNum) {}
            public void onError(int errCode) {}
        });
        // run() is called on the test thread, so the move has completed by the time it returns.
        move.run();
        assertTrue(finished[0]);
        String received = files.getFileDetail(id).getFilePath();
        // The received copy lies at a different path from the sender's file but holds the same
        // bytes.
        assertNotEquals(clip, received);
        assertArrayEquals(Files.readAllBytes(Paths.get(clip)), Files.readAllBytes(Paths.get(received)));
    }

    @Test
    public void reportsSomeFailedWhenAnItemCannotBeHad() throws Exception {
        HotSpotSelectActivity hub = SharingFlow.openHub();
        String clip = SharingFlow.addLocalFile("clip.mp4", 3000);
        SharingFlow.addLocalFile("song.mp3", 2000);
        SharingFlow.shareAll(hub, 2);
        LocalFileService files = new LocalFileService(RuntimeEnvironment.getApplication());
        // Deleting the clip's record after sharing leaves one shared item the sender can no longer
        // serve, while the song can still transfer.
        files.deleteLocalFiles(Collections.singletonList(files.findByPath(clip)));

        hub.findViewById(R.id.hot_spot_download).performClick();
        HotSpotDownloadActivity receiver = SharingFlow.follow(hub, HotSpotDownloadActivity.class);
        SharingFlow.await(receiver.toggleButton::isClickable, 10);
        receiver.toggleButton.performClick();
        String someFailed = receiver.getString(2131099952);
        SharingFlow.await(() -> someFailed.equals(SharingFlow.toastText()), 30);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // A partial failure is reported through the one-more-failed broadcast as well as the
        // toast.
        assertTrue(broadcasts.stream().anyMatch(i -> "action_hot_spot_one_more_failed".equals(i.getAction())));
        // After a partial failure the receiver leaves its toggle usable instead of locking it.
        assertTrue(receiver.toggleButton.isClickable());
    }
}
