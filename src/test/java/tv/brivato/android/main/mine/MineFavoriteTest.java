/*
 * Tests the favourites list opened from the Mine tab: listing liked short videos, removing one in
 * bulk through edit mode and a confirm popup, and the empty state. Likes are written straight to
 * the database through the app's biz classes. The list loads them in AsyncTasks, so each test runs
 * finishAsyncTasks before reading the adapter. The test object registers itself on the default
 * EventBus to collect the LikeStatusEvent sent when a like is removed.
 */
package tv.brivato.android.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.R;
import tv.brivato.android.biz.LikeBiz;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.SVideo;
import tv.brivato.android.main.mine.activity.MineFavoriteActivity;
import tv.brivato.android.modules.event.data.LikeStatusEvent;

@RunWith(RobolectricTestRunner.class)
public class MineFavoriteTest {

    /** Saves a short video and its like (status 1) through the app's own biz classes. */
    static void likeShortVideo(String id, String title, long time) {
        Application app = RuntimeEnvironment.getApplication();
        SVideo video = new SVideo();
        video.setId(id);
        video.setTitle(title);
        new SVideoBiz(app).saveToDb(video);
        Like like = new Like();
        like.setId(id);
        // Status 1 marks a liked item; removal sets it to 2, which the bulk test checks and the
        // empty test uses to clear old likes.
        like.setStatus(1);
        like.setTime(time);
        like.setType(ChannelType.SHORT.getType());
        new LikeBiz(app).saveLike(like);
    }

    /** Waits until the AsyncTasks started so far have run, then lets the main looper post their results. */
    static void finishAsyncTasks() throws Exception {
        // A task queued on the serial executor runs only after those queued before it, so the
        // latch opens once earlier loads have run. The wait gives up after 5 seconds without
        // failing, and idling the main looper then delivers onPostExecute.
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(5, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Public together with onEvent so EventBus can find and call the handler; it collects each
     * LikeStatusEvent while this object is registered.
     */
    public final List<LikeStatusEvent> events = new ArrayList<>();

    public void onEvent(LikeStatusEvent event) {
        events.add(event);
    }

    @Test
    public void favouritesListAndBulkUnfavourite() throws Exception {
        likeShortVideo("SVD-f1", "First", 1000);
        likeShortVideo("SVD-f2", "Second", 2000);
        Activity main = MineFragmentTest.openMineTab();
        main.findViewById(R.id.mine_favorite_layout).performClick();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MineFavoriteActivity activity = Robolectric.buildActivity(MineFavoriteActivity.class, intent).setup().get();
        MineFavoriteFragment fragment = (MineFavoriteFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.MineFavoriteFragment);
        finishAsyncTasks();
        assertEquals(2, fragment.getOilBoxAdapter().getCount());

        EventBus.getDefault().register(this);
        // The right header button switches the list into edit mode, which isChecked reports.
        activity.getHeadView().getRightOneBtn().performClick();
        assertTrue(fragment.isChecked());
        ListView list = fragment.listView.getRefreshableView();
        // Selecting position 0 and reading the selected item's description captures the id about
        // to be removed, whichever video is listed first.
        fragment.onItemClick(list, null, 0, 0);
        String removed = fragment.getOilBoxAdapter().getSelectedItems().get(0).getDescription();
        activity.findViewById(R.id.delete).performClick();
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // Confirming removes the item from the adapter and hides the edit bar once the main looper
        // idles; the event and the stored status are checked only after the next finishAsyncTasks.
        popup.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.getOilBoxAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.edit_bar).getVisibility());

        finishAsyncTasks();
        // Unregistering before the asserts keeps this test object from receiving events posted in
        // later tests.
        EventBus.getDefault().unregister(this);
        assertEquals(removed, events.get(0).getId());
        assertEquals(2, new LikeBiz(activity).getLikeById(removed).getStatus());
        assertEquals(1, new LikeBiz(activity).getAllLikedChannels().size());
    }

    @Test
    public void withoutFavouritesTheListShowsItsHintAndEditModeStaysOff() throws Exception {
        // the app's database helper is static and outlives a test: drop likes another test left
        LikeBiz likes = new LikeBiz(RuntimeEnvironment.getApplication());
        for (tv.brivato.android.entities.vod.item.ListItem item : likes.getAllLikedChannels()) {
            Like like = likes.getLikeById(item.getDescription());
            like.setStatus(2);
            likes.saveLike(like);
        }
        MineFavoriteActivity activity = Robolectric.buildActivity(MineFavoriteActivity.class).setup().get();
        MineFavoriteFragment fragment = (MineFavoriteFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.MineFavoriteFragment);
        finishAsyncTasks();
        assertEquals(0, fragment.getOilBoxAdapter().getCount());
        assertEquals(activity.getString(R.string.mine_favorite_empty_hint),
                ((android.widget.TextView) activity.findViewById(R.id.empty_view_text)).getText().toString());
        // With nothing listed, the edit button does not turn on edit mode.
        activity.getHeadView().getRightOneBtn().performClick();
        assertFalse(fragment.isChecked());
    }
}
