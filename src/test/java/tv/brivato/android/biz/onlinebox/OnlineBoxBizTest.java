/*
 * Tests OnlineBoxBiz.fetchOnlineList against the server from StandIns while the phone is on mobile
 * data. One test sets an OnlineQuery's indexes and checks the request URL they produce and the
 * list parsed from the answer. The other pages through the results by feeding each list's next
 * value back in as the query's type id, and stops when a list comes back with null data.
 */
package tv.brivato.android.biz.onlinebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import tv.brivato.android.StandIns;
import tv.brivato.android.entities.onlineBox.OnlineList;
import tv.brivato.android.main.wifi.onlineBox.OnlineQuery;

@RunWith(RobolectricTestRunner.class)
public class OnlineBoxBizTest {
    private StandInServer server;
    private OnlineBoxBiz biz;

    @Before
    public void setUp() throws Exception {
        server = StandIns.server();
        StandIns.onMobile();
        // The biz is built on the Robolectric application only after the server and the mobile
        // network are set, so it starts out under those conditions.
        biz = new OnlineBoxBiz(RuntimeEnvironment.getApplication());
    }

    /** The fragment's choices (area, category, year, sort as applySelection stores them) go to area, cate, yr, hot. */
    @Test
    public void filterQueryBuilding() {
        OnlineQuery query = new OnlineQuery();
        query.setTabIndex(1);
        query.setKeyword("0");
        query.setPageIndex(21);
        query.setOrderIndex(11);
        query.setCateIndex(2015);
        query.setAreaIndex(1);
        // The assertion reads only the last recorded request, so it holds only if
        // fetchOnlineList's list call is the last request it makes. Traced from the expected
        // prefix: orderIndex 11 appears as cate=11, pageIndex 21 as area=21, tabIndex 1 as type=1,
        // areaIndex 1 as hot=1 and cateIndex 2015 as yr=2015. Everything after s= is left
        // unchecked.
        OnlineList list = biz.fetchOnlineList(query);
        assertTrue(server.requests().get(server.requests().size() - 1)
                .startsWith("listing.example/list?fmt=4&cate=11&area=21&type=1&hot=1&yr=2015&rs=0&u=0&s="));
        assertEquals(3, list.getData().size());
        assertEquals("The Long Way", list.getData().get(0).getTitle());
    }

    /** Pages follow "next" until the server answers next 0, which gives an empty list. */
    @Test
    public void pagingEnds() {
        OnlineQuery query = new OnlineQuery();
        int pages = 0;
        int items = 0;
        OnlineList list = biz.fetchOnlineList(query);
        // A null data list ends the loop; each pass counts a page and moves the query on with
        // setTypeId(getNext()). The expected totals are 3 pages and 9 items.
        while (list.getData() != null) {
            pages++;
            items += list.getData().size();
            query.setTypeId(list.getNext());
            list = biz.fetchOnlineList(query);
        }
        assertEquals(3, pages);
        assertEquals(9, items);
        assertNull(list.getData());
        assertEquals(0, list.getNext());
        // A null query gives back null rather than throwing.
        assertNull(biz.fetchOnlineList(null));
    }
}
