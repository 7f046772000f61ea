/*
 * Tests the daily bucket that the app puts on the Home timeline on its first start, and
 * DailyActivity, which lists that bucket's help articles. todaysBucket builds the bucket's id from
 * the VDAILY prefix, a hyphen and the current date as yyyyMMdd, and isNew reloads the timeline
 * through HomeDataManager to read an item's isCompleted flag as its new mark. The first test
 * checks that the listed titles match R.array.tutorial in order, and that an article opens its
 * help page, which is then fetched over HTTP. The second test opens the row, refreshes, selects
 * all and batch deletes, then restarts the app to check that the tutorial does not come back.
 */
package tv.brivato.android.main.oilbox.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.biz.imagetext.ImageTextBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.mine.activity.UseHelpActivity;
import tv.brivato.android.main.oilbox.HomeTab;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.PageState;
import tv.brivato.android.utils.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest {

    /** The day's bucket the app puts its help articles in when it installs them on its first start. */
    static String todaysBucket() {
        // The date comes from the device clock at call time, giving the VDAILY prefix, a hyphen
        // and eight digits for year, month and day.
        return ChannelType.VDAILY.getPrefix() + "-" + DateUtil.formatMillis("yyyyMMdd", System.currentTimeMillis());
    }

    /**
     * Reloads the timeline's first page on each call; an id with no matching item throws, so the
     * helper never reports a missing row as not new.
     */
    static boolean isNew(String id) {
        PageState page = new PageState();
        new HomeDataManager(HomeTab.context()).loadInitial(page);
        for (tv.brivato.android.entities.vod.item.ListItem item : page.items) {
            if (id.equals(item.getDescription())) {
                return item.isCompleted();
            }
        }
        throw new AssertionError(id + " not on the timeline");
    }

    /**
     * The first start shows the help articles in the Home timeline's daily row, titled as the app's
     * tutorial; a help article opens its page from the help host.
     */
    @Test
    public void theFirstStartShowsTheTutorialWhoseArticlesOpenTheirHelpPages() throws Exception {
        // StandIns.server() is called before the app starts, because this test later fetches the
        // help page URL over HTTP.
        StandInServer server = StandIns.server();
        FragmentActivity main = HomeTab.start();
        HomeTab home = HomeTab.tap(main);
        int pos = home.position(todaysBucket());
        // The click passes the bucket's row view and uses its position as both position and id.
        home.list().performItemClick(home.row(todaysBucket()), pos, pos);
        // The started intent is only recorded by Robolectric, so the test builds DailyActivity
        // from it; setup() takes the activity through create, start and resume.
        DailyActivity screen = Robolectric.buildActivity(DailyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String[] titles = HomeTab.context().getResources().getStringArray(R.array.tutorial);
        // Right after setup the adapter can be null or not yet full, so the test waits until it
        // holds one item per tutorial title.
        HomeTab.until(() -> screen.getBoxAdapter() != null && screen.getBoxAdapter().getCount() == titles.length);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Each item's area holds the article's title as listed.
            shown.add(((ListItem) screen.getBoxAdapter().getItem(i)).getArea());
        }
        // List equality compares the titles element by element, so the order must match
        // R.array.tutorial as well as the contents.
        assertEquals(Arrays.asList(titles), shown);

        // The pull-to-refresh wrapper holds the real ListView, whose positions count any header
        // views first.
        ListView list = screen.listView.getRefreshableView();
        // The position skips the headers and adds one, so the click targets adapter item 1, the
        // second article; with one header that is position 2. This is why the URL below uses
        // getTutorialId(1) and the page must contain titles[1].
        list.getOnItemClickListener().onItemClick(list, null, list.getHeaderViewsCount() + 1, 0);
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(UseHelpActivity.class.getName(), help.getComponent().getClassName());
        UseHelpActivity page = Robolectric.buildActivity(UseHelpActivity.class, help).setup().get();
        // getLastLoadedUrl returns the URL most recently passed to the web view.
        String url = shadowOf((WebView) page.findViewById(R.id.WebView)).getLastLoadedUrl();
        assertEquals("http://help.example/use_help/" + ImageTextBiz.getTutorialId(1) + ".html", url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(); // as the page's web view fetches it
        // The help host must answer 200 with a page that contains the second article's title.
        assertEquals(200, connection.getResponseCode());
        assertTrue(IOUtils.toString(connection.getInputStream(), "UTF-8").contains(titles[1]));
    }

    /**
     * The daily row lists its articles, clears its new mark, refreshes and batch deletes; the deleted
     * tutorial stays deleted when the app starts again.
     */
    @Test
    public void tappingTheDailyRowListsItsArticlesClearsTheNewMarkRefreshesAndBatchDeletes() throws Exception {
        FragmentActivity main = HomeTab.start();
        final String daily = todaysBucket();
        // One article per tutorial title is expected in the daily screen.
        int articles = HomeTab.context().getResources().getStringArray(R.array.tutorial).length;
        HomeTab home = HomeTab.tap(main);
        // Before the row is opened, the bucket carries its new mark.
        assertTrue(isNew(daily));

        int pos = home.position(daily);
        home.list().performItemClick(home.row(daily), pos, pos);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DailyActivity.class.getName(), started.getComponent().getClassName());
        final DailyActivity screen = Robolectric.buildActivity(DailyActivity.class, started).setup().get();
        HomeTab.until(() -> screen.getBoxAdapter() != null && screen.getBoxAdapter().getCount() == articles);
        // Opening the daily screen clears the bucket's new mark on the timeline.
        assertFalse(isNew(daily));

        // The toasts are reset so that toastText reads only what the two refreshes show.
        ShadowToast.reset();
        screen.onPullDownRefresh();
        screen.onPullUpRefresh();
        // Pull-up reports that there is nothing more, and pull-down neither adds nor duplicates
        // articles.
        assertEquals("No more content", HomeTab.toastText());
        assertEquals(articles, screen.getBoxAdapter().getCount());

        ListView list = screen.listView.getRefreshableView();
        // A long press on position 0 switches the screen into batch mode and shows the batch
        // action bar.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.batch_action_layout).getVisibility());
        ((tv.brivato.android.components.head.HeadView) screen.findViewById(R.id.head_view)).getRightOneBtn().performClick();
        // The head view's right button opens a popup menu; its first entry selects every article,
        // as the size check below confirms.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.popup_list_view);
        // performItemClick needs a row view, so one is built from the popup's adapter for item 0.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        OilBoxAdapter adapter = screen.getBoxAdapter();
        assertEquals(articles, adapter.getSelectedItems().size());

        screen.findViewById(R.id.batchDelete).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Delete the selected content?",
                ((android.widget.TextView) confirm.getContentView().findViewById(R.id.dialog_popup_text)).getText().toString());
        confirm.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();
        // After the delete is confirmed the adapter is empty and batch mode ends, hiding the
        // action bar.
        assertEquals(0, adapter.getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.batch_action_layout).getVisibility());
        // The timeline is reloaded until it has no items at all, since the daily bucket was its
        // only entry.
        HomeTab.until(() -> {
            PageState page = new PageState();
            new HomeDataManager(HomeTab.context()).loadInitial(page);
            return page.items.isEmpty();
        });

        // Running onCreate again repeats the first-start work, and the timeline must stay empty,
        // so the deleted tutorial is not installed again.
        RuntimeEnvironment.getApplication().onCreate(); // the app's process starts again
        HomeTab.idle();
        PageState again = new PageState();
        new HomeDataManager(HomeTab.context()).loadInitial(again);
        assertTrue(again.items.isEmpty());
    }
}
