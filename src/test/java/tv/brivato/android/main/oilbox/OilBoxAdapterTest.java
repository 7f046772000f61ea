/*
 * Tests the buttons on a Home row. The star stores a like in LikeBiz and posts a LikeStatusEvent
 * on the default EventBus each time it is tapped. The Boring button asks for confirmation, then
 * removes the app's row and its stored timeline entry. The popup and text helpers read the latest
 * popup window and are shared with the other Home tests.
 */
package tv.brivato.android.main.oilbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import tv.brivato.android.R;
import tv.brivato.android.biz.Downloads;
import tv.brivato.android.biz.LikeBiz;
import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.modules.event.data.LikeStatusEvent;

@RunWith(RobolectricTestRunner.class)
public class OilBoxAdapterTest {

    static PopupWindow popup() {
        // The latest popup the application showed, which here is the confirm dialog opened by the
        // preceding click.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(PopupWindow popup, int id) {
        // The view with this id must be a TextView inside the popup's content view; a missing id
        // fails with a NullPointerException.
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    /** Collects the like events the star posts for other screens. */
    public static class LikeEvents {
        /**
         * Filled by onEvent, which the default EventBus calls for each LikeStatusEvent posted
         * while this object is registered.
         */
        final List<LikeStatusEvent> events = new ArrayList<>();

        public void onEvent(LikeStatusEvent e) {
            events.add(e);
        }
    }

    @Test
    public void starLikesThenUnlikesAndTellsOtherScreens() throws Exception {
        FragmentActivity main = HomeTab.start();
        final String movie = Downloads.movie(HomeTab.context(), "1", "Movie one");
        HomeTab home = HomeTab.tap(main);
        final LikeBiz likes = new LikeBiz(HomeTab.context());
        LikeEvents bus = new LikeEvents();
        EventBus.getDefault().register(bus);

        home.row(movie).findViewById(R.id.likebtn).performClick();
        // The wait covers both the stored like and the posted event, so the asserts run only after
        // the click's stored write and its event have both happened.
        HomeTab.until(() -> likes.getLikeById(movie) != null && bus.events.size() == 1);
        assertEquals(1, likes.getLikeById(movie).getStatus());
        assertEquals(movie, bus.events.get(0).getId());

        home.row(movie).findViewById(R.id.likebtn).performClick();
        HomeTab.until(() -> bus.events.size() == 2);
        // The second tap leaves a like record for the same id, now with status 2 instead of 1, and
        // the second event carries the same status.
        assertEquals(2, likes.getLikeById(movie).getStatus());
        assertEquals(2, bus.events.get(1).getStatus());
        EventBus.getDefault().unregister(bus);
    }

    @Test
    public void boringAsksThenDeletesTheRowAndItsTimelineEntry() throws Exception {
        FragmentActivity main = HomeTab.start();
        // Clearing the timeline leaves only the two downloads saved below, so the final reload
        // must hold exactly the movie.
        Downloads.clearTimeline(HomeTab.context());
        String movie = Downloads.movie(HomeTab.context(), "1", "Movie one");
        final String app = Downloads.app(HomeTab.context(), "2", "App two", "com.example.two");
        final HomeTab home = HomeTab.tap(main);

        // row lays the list out at 480 by 4000 and returns the on-screen view for the app's id;
        // its delete button opens the popup read below.
        home.row(app).findViewById(R.id.deletebtn).performClick();
        PopupWindow confirm = popup();
        assertEquals("Boring", text(confirm, R.id.dialog_popup_text));
        confirm.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();
        HomeTab.until(() -> home.position(app) == -1);

        PageState page = new PageState();
        new HomeDataManager(HomeTab.context()).loadInitial(page);
        // Only the movie remains after the reload, which shows the delete reached storage and not
        // just the adapter.
        assertEquals(1, page.items.size());
        assertEquals(movie, page.items.get(0).getDescription());
    }
}
