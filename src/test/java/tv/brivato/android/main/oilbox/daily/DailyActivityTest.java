package tv.brivato.android.main.oilbox.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.brivato.android.R;
import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.biz.imagetext.ImageTextBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.main.oilbox.HomeTab;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.PageState;
import tv.brivato.android.utils.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest {

    /** The day's bucket the app puts its help articles in when it installs them. */
    static String todaysBucket() {
        return ChannelType.VDAILY.getPrefix() + "-" + DateUtil.formatMillis("yyyyMMdd", System.currentTimeMillis());
    }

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

    @Test
    public void tappingTheDailyRowListsItsArticlesClearsTheNewMarkRefreshesAndBatchDeletes() throws Exception {
        FragmentActivity main = HomeTab.start();
        new ImageTextBiz(HomeTab.context()).installTutorial();
        final String daily = todaysBucket();
        int articles = HomeTab.context().getResources().getStringArray(R.array.tutorial).length;
        HomeTab home = HomeTab.tap(main);
        assertTrue(isNew(daily));

        int pos = home.position(daily);
        home.list().performItemClick(home.row(daily), pos, pos);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DailyActivity.class.getName(), started.getComponent().getClassName());
        final DailyActivity screen = Robolectric.buildActivity(DailyActivity.class, started).setup().get();
        HomeTab.until(() -> screen.getBoxAdapter() != null && screen.getBoxAdapter().getCount() == articles);
        assertFalse(isNew(daily));

        ShadowToast.reset();
        screen.onPullDownRefresh();
        screen.onPullUpRefresh();
        assertEquals("No more content", HomeTab.toastText());
        assertEquals(articles, screen.getBoxAdapter().getCount());

        ListView list = screen.listView.getRefreshableView();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.batch_action_layout).getVisibility());
        ((tv.brivato.android.components.head.HeadView) screen.findViewById(R.id.head_view)).getRightOneBtn().performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.popup_list_view);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        OilBoxAdapter adapter = screen.getBoxAdapter();
        assertEquals(articles, adapter.getSelectedItems().size());

        screen.findViewById(R.id.batchDelete).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Delete the selected content?",
                ((android.widget.TextView) confirm.getContentView().findViewById(R.id.dialog_popup_text)).getText().toString());
        confirm.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();
        assertEquals(0, adapter.getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.batch_action_layout).getVisibility());
        HomeTab.until(() -> {
            PageState page = new PageState();
            new HomeDataManager(HomeTab.context()).loadInitial(page);
            return page.items.isEmpty();
        });
    }
}
