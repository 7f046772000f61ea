/*
 * Robolectric tests for RecommendResourceActivity. Each test builds the activity, waits with
 * StandIns.waitFor until the list is filled or the empty view shows, and then checks the result.
 * The first test follows a pick through the download button into OilBiz records. The second uses
 * setCaptive on the server to make the first load fail, and then checks that a refresh recovers.
 */
package tv.brivato.android.main.wifi.recommed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.entities.oil.dto.RecommendItem;

@RunWith(RobolectricTestRunner.class)
public class RecommendationsTest {

    /** Without a box the list comes from the rec host (movies and short videos only); on mobile data a pick is saved paused. */
    @Test
    public void listsRecommendationsAndSavesAPickOnMobileData() throws Exception {
        StandIns.server();
        StandIns.onMobile();
        RecommendResourceActivity activity = Robolectric.buildActivity(RecommendResourceActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_recommend);
        // The list loads asynchronously, so the count may only be read once waitFor has seen the
        // adapter become non-empty, with a limit of 20000.
        StandIns.waitFor(() -> list.getAdapter().getCount() > 0, 20000);
        // Four items are expected, with MOV-1001 first.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("MOV-1001", ((RecommendItem) list.getAdapter().getItem(0)).getId());
        // getView builds row 0 on its own, so the click acts on the item at position 0 without the
        // row being on screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_download).performClick();
        tv.brivato.android.biz.OilBiz oil = tv.brivato.android.biz.OilBiz.getInstance(RuntimeEnvironment.getApplication());
        // The record is written asynchronously, so the test waits until a query for MOV-1001
        // returns something before reading it.
        StandIns.waitFor(() -> !oil.queryOilDataByResourceId("MOV-1001").isEmpty(), 10000);
        // The first record for MOV-1001 must carry status 3.
        assertEquals(3, oil.queryOilDataByResourceId("MOV-1001").get(0).getStatus());
        // The clicked item itself must be marked done as well.
        assertTrue(((RecommendItem) list.getAdapter().getItem(0)).isDone());
    }

    /** A first load that fails shows the empty view; a refresh that loads the list hides it again. */
    @Test
    public void aRefreshAfterAFailedLoadReplacesTheEmptyViewWithTheList() throws Exception {
        StandInServer server = StandIns.server();
        StandIns.onMobile();
        // setCaptive(true) before the activity is built makes the first load fail.
        server.setCaptive(true);
        RecommendResourceActivity activity = Robolectric.buildActivity(RecommendResourceActivity.class).setup().get();
        View empty = activity.findViewById(R.id.vg_empty);
        StandIns.waitFor(() -> empty.getVisibility() == View.VISIBLE, 20000);

        // setCaptive(false) must come before the refresh click, so that the second load succeeds.
        server.setCaptive(false);
        activity.findViewById(R.id.btn_refresh).performClick();
        ListView list = activity.findViewById(R.id.lv_recommend);
        StandIns.waitFor(() -> list.getAdapter().getCount() > 0, 20000);
        // Once the list holds items, the empty view must be GONE and not just covered.
        assertEquals(View.GONE, empty.getVisibility());
    }
}
