/*
 * Tests the watch history screen: seeding watched short videos the way the player records them,
 * deleting selected entries, and playing one. The static helpers do the setup. watchShortVideo and
 * downloadShortVideo put records in the database and a file on disk, and openHistory opens the
 * screen from the Mine tab and waits for its loading. position and findText locate entries and
 * buttons. The first test deletes through the screen's delete button and plays a downloaded video.
 * The second deletes by running HistoryLoadTask directly and checks that a video with no file is
 * refused.
 */
package tv.brivato.android.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.brivato.android.R;
import tv.brivato.android.biz.history.HistoryBiz;
import tv.brivato.android.biz.history.HistoryRecorder;
import tv.brivato.android.biz.history.WatchHistoryItem;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.video.VideoBiz;
import tv.brivato.android.entities.db.SVideo;
import tv.brivato.android.entities.db.Video;
import tv.brivato.android.main.mine.MineFragmentTest;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.utils.ThreadPools;

@RunWith(RobolectricTestRunner.class)
public class MineHistoryTest {

    /** A short video the user watched up to {@code position}, saved the way the player saves it. */
    static void watchShortVideo(String id, String title, int position) {
        Application app = RuntimeEnvironment.getApplication();
        SVideo video = new SVideo();
        video.setId(id);
        video.setTitle(title);
        new SVideoBiz(app).saveToDb(video);
        HistoryRecorder.getInstance(app).updateHistory(id, 0, position);
    }

    /** Saves the short video's file record and writes the file where the app looks for it. */
    static void downloadShortVideo(String id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Video file = new Video();
        // The Video record is linked to the short video through its resource id, while its own id
        // gets a VID- prefix.
        file.setId("VID-" + id);
        file.setResourceId(id);
        file.setLocalFile("http://box/" + id + ".mp4");
        new VideoBiz(app).saveToDb(file);
        // The file is created through SVideoBiz so it sits where the app looks for this id, and 4
        // bytes are written so it exists and is nonempty.
        JFile local = new SVideoBiz(app).createFile(id, id + ".mp4", 4);
        try (FileOutputStream out = new FileOutputStream(local.getFile())) {
            out.write(new byte[4]);
        }
    }

    /**
     * Runs a countdown through ThreadPools.getSingleExecutor and waits up to 5 seconds for it, so
     * work queued ahead of it on that executor has had its turn. The main looper is then idled to
     * deliver results posted back to the UI.
     */
    static void finishBackgroundWork() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        ThreadPools.getSingleExecutor().execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree for the first visible TextView whose text equals the
     * given text, so a button can be found by its label. Hidden matches are skipped, and null
     * means nothing matched.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getVisibility() == View.VISIBLE) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan of the adapter. Returns -1 when the id is not listed, which the tests use to
     * prove a deletion.
     */
    static int position(MineHistoryActivity activity, String id) {
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            if (activity.adapter.getEntry(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    static MineHistoryActivity openHistory() throws Exception {
        Activity main = MineFragmentTest.openMineTab();
        main.findViewById(R.id.mine_watched_layout).performClick();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MineHistoryActivity activity = Robolectric.buildActivity(MineHistoryActivity.class, intent).setup().get();
        // Waits for the screen's background loading before returning, so callers see a filled
        // list.
        finishBackgroundWork();
        return activity;
    }

    @Test
    public void historyListDeleteSelectedAndPlay() throws Exception {
        watchShortVideo("SVD-h1", "Kept", 5000);
        watchShortVideo("SVD-h2", "Deleted", 7000);
        // Storage is mounted before the downloaded file is written, so createFile has a place to
        // put it.
        MineFragmentTest.mountStorage();
        downloadShortVideo("SVD-h1");
        MineHistoryActivity activity = openHistory();
        ListView list = activity.findViewById(R.id.HistoryListView);
        assertTrue(position(activity, "SVD-h1") >= 0);
        int count = list.getAdapter().getCount();

        // A long press on row 0 enters selection mode, so the item click that follows selects
        // SVD-h2 instead of playing it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        list.performItemClick(null, position(activity, "SVD-h2"), 0);
        findText(activity.getWindow().getDecorView(), activity.getString(R.string.mine_delete)).performClick();
        // Polls for up to 5 seconds until the row count changes, running the main looper every 20
        // ms so the delete result reaches the adapter.
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getCount() == count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count - 1, list.getAdapter().getCount());
        assertEquals(-1, position(activity, "SVD-h2"));

        // After the delete, this click plays the entry; SVD-h1 is the entry with a downloaded
        // file.
        list.performItemClick(null, position(activity, "SVD-h1"), 0);
        Intent play = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the short video's id in the resid extra.
        assertEquals("SVD-h1", play.getStringExtra("resid"));
    }

    private static boolean stored(String id) {
        // Reads stored history rather than the list, so the result does not depend on the adapter
        // having refreshed.
        List<WatchHistoryItem> items = new HistoryBiz(RuntimeEnvironment.getApplication()).getHistoryList();
        for (WatchHistoryItem item : items) {
            if (item.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void deletingSelectedHistoryKeepsTheOthersAndAMissingVideoIsNotPlayed() throws Exception {
        watchShortVideo("SVD-r1", "One", 1000);
        watchShortVideo("SVD-r2", "Two", 2000);
        watchShortVideo("SVD-r3", "Three", 3000);
        MineHistoryActivity activity = openHistory();
        ListView list = activity.findViewById(R.id.HistoryListView);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        list.performItemClick(null, position(activity, "SVD-r2"), 0);
        // Runs HistoryLoadTask with the argument 2 directly on the test thread, then idles the
        // looper. The asserts below show that this removes only the selected SVD-r2 from storage.
        new HistoryLoadTask(activity, 2).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stored("SVD-r1"));
        assertTrue(!stored("SVD-r2"));
        assertTrue(stored("SVD-r3"));

        // no file for this short video: a toast, nothing started
        activity.setEditMode(false);
        // Edit mode is switched off first, so this call is a play request rather than a selection.
        activity.playHistoryItem(activity.adapter.getEntry(position(activity, "SVD-r3")));
        assertEquals(activity.getString(R.string.mine_video_not_exist_toast), ShadowToast.getTextOfLatestToast());
        // A null intent means the attempt started no activity.
        assertEquals(null, shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
