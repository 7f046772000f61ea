/*
 * Exercises DownloadActivity as it is reached from the main screen's download_layout: the queue
 * tab's rows, the downloaded tab, start all, and edit-mode deletion. Every test takes the intent
 * MainActivity starts and builds the screen from it. The test then waits on the list adapters,
 * because downloads and reloads finish off the test thread. Each item is an OilItem made by
 * paused(), saved through OilBiz or started through OilManager. Success is checked through
 * MovieResourceManager or SVideoBiz and the files written under external storage.
 */
package tv.brivato.android.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PlayerBox;
import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.SdCard;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.oil.OilControlTest;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.components.pull2refresh.PullToRefreshListView;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.mine.oillist.DownloadFragment;
import tv.brivato.android.network.NetworkType;

/** The downloads screen opened from the main screen: the queue row, its percentage, pause, resume and delete; the downloaded tab. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {

    /**
     * Runs before every test and brings up the local server and the Wi-Fi state the downloads
     * need.
     */
    @Before
    public void setUp() throws Exception {
        StandIns.server();
        PlayerBox.get().cutAfter(-1);
        StandIns.onWifi("\"Brivato#a1B2c3\"");
    }

    @After
    public void tearDown() {
        // Also runs after a failing test, so PlayerBox state doesn't carry into the next test.
        PlayerBox.get().release();
    }

    @Test
    public void queueRowShowsProgressAndPausesAndResumes() throws Exception {
        // Starts from a main screen whose download is already running, so the queue has one live
        // row.
        Activity main = OilControlTest.startHeldDownload();
        main.findViewById(R.id.download_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.mine_downloading);

        // Progress has to reach at least 30 first, so the later resume can be checked to continue
        // from bytes already saved.
        StandIns.waitFor(() -> list.getAdapter().getCount() == 1
                && ((ProgressBar) row(list).findViewById(R.id.pb_oil_entry_item_progress)).getProgress() >= 30, 10000);
        View row = row(list);
        assertEquals("Northern Sky", ((TextView) row.findViewById(R.id.tv_oil_entry_item_name)).getText().toString());
        // While a row is downloading, its status icon is visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_oil_entry_item_status_icon).getVisibility());

        row.findViewById(R.id.iv_oil_entry_item_status_icon).performClick();
        // Status 3 is the value paused() also gives; the wait ends once the row redraws with its
        // thumb showing.
        StandIns.waitFor(() -> OilControlTest.status(main) == 3
                && row(list).findViewById(R.id.iv_oil_entry_item_thumb).getVisibility() == View.VISIBLE, 10000);
        // While paused, the status icon is hidden and the thumb takes its place.
        assertEquals(View.INVISIBLE, row(list).findViewById(R.id.iv_oil_entry_item_status_icon).getVisibility());

        // Released before resuming, so the resumed transfer is able to complete.
        PlayerBox.get().release();
        row(list).findViewById(R.id.iv_oil_entry_item_thumb).performClick();
        MovieResourceManager movies = new MovieResourceManager(main);
        // The download counts as finished once the movie record exists and the row has left the
        // queue.
        StandIns.waitFor(() -> movies.getMovieDto("MOV-9001") != null && list.getAdapter().getCount() == 0, 20000);
        // The last request's Range starts above zero with an open end, as in "bytes=32768-". That
        // shows the resume continued from the bytes already saved rather than starting again from
        // 0.
        assertTrue(PlayerBox.get().lastRange().matches("bytes=[1-9][0-9]*-"));
    }

    /** A finished download leaves the queue tab and shows in the downloaded tab. */
    @Test
    public void finishedDownloadShowsInTheDownloadedTab() throws Exception {
        Activity main = Launcher.startApp();
        SdCard.mount();
        // The item is created paused but is passed straight to startOil, so it downloads to
        // completion before the screen opens.
        OilManager.getInstance(main).startOil(new OilItem[] {paused("MOV-9001", "Northern Sky")}, null);
        MovieResourceManager movies = new MovieResourceManager(main);
        StandIns.waitFor(() -> movies.getMovieDto("MOV-9001") != null, 20000);
        main.findViewById(R.id.download_layout).performClick();
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The queue is already empty when the screen opens, because the item finished beforehand.
        assertEquals(0, ((ListView) screen.findViewById(R.id.mine_downloading)).getAdapter().getCount());

        // The right tab switches to the downloaded fragment, which then loads its items on its
        // own.
        screen.findViewById(R.id.download_tab_right).performClick();
        StandIns.waitFor(() -> screen.downloadFragment.getAdapter() != null
                && !screen.downloadFragment.getAdapter().getItems().isEmpty(), 10000);
        List<String> ids = new ArrayList<>();
        for (ListItem item : screen.downloadFragment.getAdapter().getItems()) {
            // In this tab the item's description carries the resource id, which is what the check
            // matches on.
            ids.add(item.getDescription());
        }
        assertTrue(ids.toString(), ids.contains("MOV-9001"));
        assertTrue(screen.downloadFragment.isVisible());
        // Switching tabs shows the downloaded fragment and hides the queue fragment; it doesn't
        // replace it.
        assertTrue(screen.oilFragment.isHidden());
    }

    /** "Start all" starts every paused row in one batch: a movie and a series episode are both fetched. */
    @Test
    public void startAllDownloadsSeveralItems() throws Exception {
        Activity main = Launcher.startApp();
        SdCard.mount();
        // saveOilItem only stores the row, so both items sit paused in the queue until start all
        // is pressed.
        OilBiz.getInstance(main).saveOilItem(paused("MOV-9001", "Northern Sky"));
        // paused() takes the first 8 characters as the movie id, so "MOV-9002-2" belongs to
        // MOV-9002. That is the record the wait below checks.
        OilItem episode = paused("MOV-9002-2", "Harbour Lights");
        episode.setEpisode(2);
        // This overrides paused()'s 65536, and the saved episode file has to end up exactly 49152
        // bytes long.
        episode.setTotalSize(49152);
        OilBiz.getInstance(main).saveOilItem(episode);
        main.findViewById(R.id.download_layout).performClick();
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.mine_downloading);
        assertEquals(2, list.getAdapter().getCount());

        Button startAll = screen.findViewById(R.id.left_button);
        // The left button shows its start-all label while the queue holds paused rows.
        assertEquals("全部开始", startAll.getText().toString());
        startAll.performClick();
        MovieResourceManager movies = new MovieResourceManager(main);
        StandIns.waitFor(() -> movies.getMovieDto("MOV-9001") != null && movies.getMovieDto("MOV-9002") != null
                && list.getAdapter().getCount() == 0, 30000);
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                "Android/data/tv.brivato.android/files/mp4/MOV-9002/MOV-9002-2.mp4").length() == 49152);
    }

    /** Edit mode from a long press, one row checked and deleted after the confirmation; the other stays. */
    @Test
    public void checkedRowIsDeletedInEditMode() throws Exception {
        Activity main = Launcher.startApp();
        SdCard.mount();
        OilBiz.getInstance(main).saveOilItem(paused("MOV-9001", "Northern Sky"));
        OilBiz.getInstance(main).saveOilItem(paused("MOV-9002-1", "Harbour Lights"));
        main.findViewById(R.id.download_layout).performClick();
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.mine_downloading);
        assertEquals(2, list.getAdapter().getCount());

        // A long press on the first row switches the list into edit mode, which shows the
        // checkboxes.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list), 0, 0);
        // The test doesn't assume an order for the rows, so it finds the position of MOV-9002-1.
        int harbour = "MOV-9002-1".equals(((OilEntry) list.getAdapter().getItem(0)).getId()) ? 0 : 1;
        // A row freshly drawn with no convertView shows the edit-mode state.
        View checkBox = list.getAdapter().getView(harbour, null, list).findViewById(R.id.cb_oil_entry_item_checkbox);
        assertEquals(View.VISIBLE, checkBox.getVisibility());
        checkBox.performClick();
        Button action = screen.findViewById(R.id.main_button);
        // In edit mode the main button turns into delete.
        assertEquals("删除", action.getText().toString());
        action.performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Nothing is removed until the popup's confirm is clicked.
        confirm.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();

        StandIns.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
        assertEquals("MOV-9001", ((OilEntry) list.getAdapter().getItem(0)).getId());
        // The deleted row is gone from storage too, not just from the list, and the unchecked row
        // stays.
        assertNull(OilBiz.getInstance(main).queryOilDataById("MOV-9002-1"));
        assertNotNull(OilBiz.getInstance(main).queryOilDataById("MOV-9001"));
    }

    /**
     * The open downloaded tab shows a short video once it finishes (the finished event reloads
     * it, as for items received over the hotspot); its row is chosen by long press and tap, then
     * deleted with its files after the confirmation.
     */
    @Test
    public void downloadedShortVideoIsSelectedAndDeleted() throws Exception {
        Activity main = Launcher.startApp();
        SdCard.mount();
        main.findViewById(R.id.download_layout).performClick();
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.download_tab_right).performClick();
        DownloadFragment tab = screen.downloadFragment;
        // The tab's adapter is created asynchronously after the switch, so the download starts
        // only once it exists.
        StandIns.waitFor(() -> tab.getAdapter() != null, 10000);
        // A short video of 8192 bytes whose item id and resource id are both SVD-9101. It starts
        // while the downloaded tab is already open.
        OilManager.getInstance(main).startOil(new OilItem[] {new OilItem("SVD-9101", "SVD-9101", "Seal on a buoy", 8192,
                0, 0, null, true, "bsldata/detail/SVD-9101.json", NetworkType.JYB.getCode(), BslOilBiz.PACKAGE_VERSION)}, null);
        // The tab is never reopened, so the item showing up proves the finish event reloaded the
        // open list.
        StandIns.waitFor(() -> position(tab, "SVD-9101") >= 0, 20000);
        SVideoBiz videos = new SVideoBiz(main);
        assertNotNull(videos.getDto("SVD-9101"));
        File saved = new File(Environment.getExternalStorageDirectory(),
                "Android/data/tv.brivato.android/files/mp4/SVD-9101/SVD-9101.mp4");
        assertTrue(saved.exists());

        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.content_view)).getRefreshableView();
        // List positions count the pull-to-refresh header views, so the adapter index is shifted
        // by the header count.
        int at = position(tab, "SVD-9101") + list.getHeaderViewsCount();
        // A long press on the row switches the tab into selection mode, which shows its select
        // view.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(at, null, list), at, 0);
        View row = list.getAdapter().getView(at, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.select).getVisibility());
        list.performItemClick(row, at, 0);
        // Tapping the row in selection mode checks its switch_down_task checkbox.
        assertTrue(((CheckBox) list.getAdapter().getView(at, null, list).findViewById(R.id.switch_down_task)).isChecked());
        screen.findViewById(R.id.btn_del).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_dialog_confirm).performClick();

        // The row leaves the adapter as soon as the delete is confirmed. The record and the file
        // are removed later, so those checks wait.
        assertEquals(-1, position(tab, "SVD-9101"));
        StandIns.waitFor(() -> videos.getDto("SVD-9101") == null, 10000);
        assertFalse(saved.exists());
    }

    /**
     * Scans the downloaded tab's items in order and returns the first index whose description
     * equals the id, or -1 if none does.
     */
    private static int position(DownloadFragment tab, String id) {
        List<ListItem> items = tab.getAdapter().getItems();
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).getDescription())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a 65536-byte item with status 3, the paused state. Its first 8 characters are the
     * movie id, so "MOV-9002-1" gives "MOV-9002" and the detail path
     * "bsldata/detail/MOV-9002.json". An id shorter than 8 characters throws.
     */
    private static OilItem paused(String id, String title) {
        OilItem item = new OilItem(id, id.substring(0, 8), title, 65536, 0, 0, null, true,
                "bsldata/detail/" + id.substring(0, 8) + ".json", NetworkType.JYB.getCode(), BslOilBiz.PACKAGE_VERSION);
        item.setStatus(3);
        return item;
    }

    /** The row as the list draws it. */
    private static View row(ListView list) {
        // With a null convertView a new view is built on every call, so callers fetch the row
        // again after each state change instead of keeping the old view.
        return list.getAdapter().getView(0, null, list);
    }
}
