package tv.brivato.android.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlayerBox;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.components.oil.OilControlTest;

/** The downloads screen opened from the main screen: the queue row, its percentage, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {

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

    @Test
    public void queueRowShowsProgressAndPausesAndResumes() throws Exception {
        Activity main = OilControlTest.startHeldDownload();
        main.findViewById(R.id.download_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.mine_downloading);

        StandIns.waitFor(() -> list.getAdapter().getCount() == 1
                && ((ProgressBar) row(list).findViewById(R.id.pb_oil_entry_item_progress)).getProgress() >= 30, 10000);
        View row = row(list);
        assertEquals("Northern Sky", ((TextView) row.findViewById(R.id.tv_oil_entry_item_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_oil_entry_item_status_icon).getVisibility());

        row.findViewById(R.id.iv_oil_entry_item_status_icon).performClick();
        StandIns.waitFor(() -> OilControlTest.status(main) == 3
                && row(list).findViewById(R.id.iv_oil_entry_item_thumb).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.INVISIBLE, row(list).findViewById(R.id.iv_oil_entry_item_status_icon).getVisibility());

        PlayerBox.get().release();
        row(list).findViewById(R.id.iv_oil_entry_item_thumb).performClick();
        MovieResourceManager movies = new MovieResourceManager(main);
        StandIns.waitFor(() -> movies.getMovieDto("MOV-9001") != null && list.getAdapter().getCount() == 0, 20000);
        assertTrue(PlayerBox.get().lastRange().matches("bytes=[1-9][0-9]*-"));
    }

    /** The row as the list draws it. */
    private static View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }
}
