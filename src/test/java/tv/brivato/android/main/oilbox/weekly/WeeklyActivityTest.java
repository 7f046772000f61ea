/*
 * Tests the weekly bucket: an app download is added to a weekly entry, which then appears on the
 * Home timeline marked as new. Opening the entry starts WeeklyActivity, which lists the single
 * app, clears the mark, keeps one item through both refreshes, and batch deletes it, which removes
 * the weekly entry from the timeline. onTimeline reloads the timeline's first page through
 * HomeDataManager on each call and returns null when no item's description matches, so the test
 * can wait for the entry to disappear.
 */
package tv.brivato.android.main.oilbox.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.brivato.android.R;
import tv.brivato.android.biz.Downloads;
import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.HomeTab;
import tv.brivato.android.main.oilbox.PageState;

@RunWith(RobolectricTestRunner.class)
public class WeeklyActivityTest {

    /**
     * Returns null rather than throwing when the id is absent; a caller that dereferences the
     * result then fails with NullPointerException.
     */
    static ListItem onTimeline(String id) {
        PageState page = new PageState();
        new HomeDataManager(HomeTab.context()).loadInitial(page);
        for (ListItem item : page.items) {
            if (id.equals(item.getDescription())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void tappingTheWeeklyRowListsItsContentClearsTheNewMarkAndBatchDeletes() throws Exception {
        FragmentActivity main = HomeTab.start();
        String app = Downloads.app(HomeTab.context(), "2", "App two", "com.example.two");
        // The weekly entry is built around the app's id, so its screen is expected to list just
        // that app.
        final String weekly = Downloads.weekly(HomeTab.context(), "7", "Week seven", app);
        HomeTab home = HomeTab.tap(main);
        // isCompleted is read as the entry's new mark, which is set before the entry is opened.
        assertTrue(onTimeline(weekly).isCompleted());

        int pos = home.position(weekly);
        home.list().performItemClick(home.row(weekly), pos, pos);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WeeklyActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is only recorded, so the test builds WeeklyActivity from it.
        final WeeklyActivity screen = Robolectric.buildActivity(WeeklyActivity.class, started).setup().get();
        // The list can fill after setup returns, so the test waits for its one item.
        HomeTab.until(() -> screen.getBoxAdapter() != null && screen.getBoxAdapter().getCount() == 1);
        assertEquals(app, ((ListItem) screen.getBoxAdapter().getItem(0)).getDescription());
        // Opening the weekly screen clears the mark.
        assertFalse(onTimeline(weekly).isCompleted());

        // The toasts are reset so that only the refreshes' toast is read.
        ShadowToast.reset();
        screen.onPullDownRefresh();
        screen.onPullUpRefresh();
        assertEquals("No more content", HomeTab.toastText());
        // Neither refresh adds items or duplicates the app.
        assertEquals(1, screen.getBoxAdapter().getCount());

        ListView list = screen.listView.getRefreshableView();
        // A long press enters batch mode; the head view's right button then opens the menu whose
        // first entry selects all.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((HeadView) screen.findViewById(R.id.head_view)).getRightOneBtn().performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.popup_list_view);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        screen.findViewById(R.id.batchDelete).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the delete empties the list; the timeline entry is then polled until it is
        // gone.
        confirm.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();
        assertEquals(0, screen.getBoxAdapter().getCount());
        HomeTab.until(() -> onTimeline(weekly) == null);
    }
}
