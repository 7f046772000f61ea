/*
 * Checks the Seen button on a Home row. It must open a confirmation popup reading "Seen" with a
 * "Cancel" button, and confirming must remove the movie's row from the list. Reloading the first
 * home page from storage must then leave only the app download.
 */
package tv.brivato.android.main.oilbox;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.brivato.android.R;
import tv.brivato.android.biz.Downloads;
import tv.brivato.android.biz.home.HomeDataManager;

@RunWith(RobolectricTestRunner.class)
public class ConfirmClearTest {

    @Test
    public void seenAsksThenClearsTheRowAndItsTimelineEntry() throws Exception {
        FragmentActivity main = HomeTab.start();
        // The timeline is cleared first so that the reload at the end holds only the two items
        // saved here; the expected count of 1 depends on it.
        Downloads.clearTimeline(HomeTab.context());
        final String movie = Downloads.movie(HomeTab.context(), "1", "Movie one");
        String app = Downloads.app(HomeTab.context(), "2", "App two", "com.example.two");
        final HomeTab home = HomeTab.tap(main);

        home.row(movie).findViewById(R.id.cleanbtn).performClick();
        PopupWindow confirm = OilBoxAdapterTest.popup();
        assertEquals("Seen", OilBoxAdapterTest.text(confirm, R.id.dialog_popup_text));
        assertEquals("Cancel", OilBoxAdapterTest.text(confirm, R.id.popup_dialog_cancel));
        confirm.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();
        // until idles the main looper for up to 10 seconds until position returns -1, meaning no
        // list item has the movie's id as its description.
        HomeTab.until(() -> home.position(movie) == -1);

        PageState page = new PageState();
        // loadInitial fills a fresh PageState from stored data, so this checks what was persisted
        // rather than what the list shows.
        new HomeDataManager(HomeTab.context()).loadInitial(page);
        assertEquals(1, page.items.size());
        assertEquals(app, page.items.get(0).getDescription());
    }
}
