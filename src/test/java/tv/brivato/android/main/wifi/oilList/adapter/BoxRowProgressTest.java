package tv.brivato.android.main.wifi.oilList.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlayerBox;
import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.SdCard;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.components.ProgressButton;
import tv.brivato.android.main.mine.activity.DownloadActivity;

/**
 * A movie row of the box library while its download runs: the service's per-second progress on
 * the row, the downloaded state when it finishes, and the row reset when the download is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxRowProgressTest {

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        PlayerBox.get().cutAfter(-1);
        StandIns.onWifi("\"Brivato#a1B2c3\"");
    }

    @After
    public void tearDown() {
        PlayerBox.get().release();
    }

    /** The row shows "downloading" with the percent the service reports, then "downloaded". */
    @Test
    public void aMovieRowShowsItsProgressThenDownloaded() throws Exception {
        Activity main = startHeldDownload();
        // The button is disabled while the download runs.
        assertFalse(button(main).isEnabled());

        // Releasing the box lets the held answer finish, which ends the download.
        PlayerBox.get().release();
        MovieResourceManager movies = new MovieResourceManager(main);
        StandIns.waitFor(() -> movies.getMovieDto("MOV-1003") != null
                && main.getString(R.string.oil_status_13).equals(label(button(main))), 20000);
        // A downloaded movie's button stays disabled.
        assertFalse(button(main).isEnabled());
    }

    /** A running download deleted on the downloads screen turns its library row back to "download". */
    @Test
    public void aDeletedDownloadResetsTheRow() throws Exception {
        Activity main = startHeldDownload();
        main.findViewById(R.id.download_layout).performClick();
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.mine_downloading);
        StandIns.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
        // A long press puts the list into selection mode so the row's checkbox can be ticked.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.cb_oil_entry_item_checkbox).performClick();
        ((Button) screen.findViewById(R.id.main_button)).performClick();
        PopupWindow confirm = shadowOf(main.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();

        // After deletion the row reads "download" again and can be tapped.
        StandIns.waitFor(() -> main.getString(R.string.text_oil_status_10).equals(label(button(main))), 20000);
        assertTrue(button(main).isEnabled());
    }

    /**
     * Taps "Desert Wind"'s download button with the box holding its answer after 20000 of 65536
     * bytes, and waits for the row to show the running download's percent.
     */
    private static Activity startHeldDownload() throws Exception {
        Activity main = Launcher.startApp();
        SdCard.mount();
        // The answer stops at 20000 of 65536 bytes, about 30.5 %, hence the wait for at least 30.
        PlayerBox.get().holdAfter(20000);
        BoxRowsJobTest.movieRow(main, "Desert Wind").findViewById(R.id.actor_oil).performClick();
        StandIns.waitFor(() -> main.getString(R.string.oil_status_1).equals(label(button(main)))
                && progress(button(main)) >= 30, 20000);
        return main;
    }

    /** Desert Wind's download button as the movie list draws it now. */
    private static ProgressButton button(Activity main) throws Exception {
        // The movie list is wrapped in a HeaderViewListAdapter, so the OilMovieAdapter is found
        // through the wrapped adapter.
        for (View v : BoxRowsJobTest.all(main.getWindow().getDecorView())) {
            if (v instanceof ListView && ((ListView) v).getAdapter() instanceof HeaderViewListAdapter
                    && ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter() instanceof OilMovieAdapter) {
                OilMovieAdapter movies = (OilMovieAdapter) ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter();
                for (int i = 0; i < movies.getCount(); i++) {
                    if ("MOV-1003".equals(movies.summaries.get(i).getId())) {
                        // A row built fresh, with no recycled view, shows the adapter's current
                        // state rather than a stale on-screen row.
                        return (ProgressButton) movies.getView(i, null, (ListView) v).findViewById(R.id.actor_oil);
                    }
                }
            }
        }
        // Fails the test when the list has no Desert Wind row.
        throw new AssertionError("no Desert Wind row");
    }

    /** The label the button draws (it has no getter). */
    private static String label(ProgressButton button) throws Exception {
        // Reads a private field by name, so renaming it in ProgressButton breaks these helpers.
        java.lang.reflect.Field text = ProgressButton.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(button);
    }

    /** The share of the bar the button fills, 0..100. */
    private static int progress(ProgressButton button) throws Exception {
        java.lang.reflect.Field progress = ProgressButton.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(button);
    }
}
