/*
 * Seeds two paused downloads, one small and one of 2^50 bytes, opens the downloads screen from the
 * main screen, and taps each row's thumbnail to start it. setUp prepares the server and a Wi-Fi
 * connection before any activity starts. The test later switches to mobile data and broadcasts the
 * connectivity change before the second tap. Every outcome (toast, popup, saved movie) is polled
 * through StandIns.waitFor because it may appear only later.
 */
package tv.brivato.android.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PlayerBox;
import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.SdCard;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.network.NetworkType;

/**
 * Starting a paused row from the downloads screen: refused with a toast when the item does not
 * fit in the free space less the 300 MB kept free; on mobile data only after the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStartRulesTest {

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        PlayerBox.get().cutAfter(-1);
        StandIns.onWifi("\"Brivato#a1B2c3\"");
    }

    @Test
    public void rowStartChecksFreeSpaceAndAsksOnMobileData() throws Exception {
        Activity main = Launcher.startApp();
        SdCard.mount();
        // A 65536-byte item is small enough to pass the space check, so it is the row the
        // mobile-data prompt is tested on.
        OilItem movie = new OilItem("MOV-9001", "MOV-9001", "Northern Sky", 65536, 0, 0, null, true,
                "bsldata/detail/MOV-9001.json", NetworkType.JYB.getCode(), BslOilBiz.PACKAGE_VERSION);
        // Status 3 is the paused state the rows are started from, and the asserts later expect it
        // to stay until the user confirms.
        movie.setStatus(3);
        OilBiz.getInstance(main).saveOilItem(movie);
        // 1L << 50 is 1,125,899,906,842,624 bytes, far beyond any free space, so starting it must
        // fail the space check. It copies the small item's oil type and resource so only the size
        // differs.
        OilItem huge = new OilItem("MOV-9099", "MOV-9099", "Too Big", 1L << 50, 0, 0, null, true,
                "bsldata/detail/MOV-9099.json", movie.getOilType(), movie.getOilResource());
        huge.setStatus(3);
        OilBiz.getInstance(main).saveOilItem(huge);

        main.findViewById(R.id.download_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.mine_downloading);
        // Both seeded items are listed, which shows they were saved as downloads before any tap.
        assertEquals(2, list.getAdapter().getCount());

        row(list, "MOV-9099").findViewById(R.id.iv_oil_entry_item_thumb).performClick();
        String full = main.getString(R.string.error_not_enough_space_for_download);
        StandIns.waitFor(() -> full.equals(toastText()), 5000);

        // Switching to mobile data alone is not enough: the broadcast and the looper idle let the
        // app's connectivity handling see the change before the next tap.
        StandIns.onMobile();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        row(list, "MOV-9001").findViewById(R.id.iv_oil_entry_item_thumb).performClick();
        StandIns.waitFor(() -> latestPopup() != null && latestPopup().isShowing(), 5000);
        // While the popup is waiting, the item's status is still 3, so nothing has started before
        // confirmation.
        assertEquals(3, OilBiz.getInstance(main).queryOilDataById("MOV-9001").getStatus());

        latestPopup().getContentView().findViewById(R.id.popup_dialog_confirm).performClick();
        MovieResourceManager movies = new MovieResourceManager(main);
        // Waits up to 20 seconds for a movie record for MOV-9001, as evidence that the download
        // went ahead after confirmation.
        StandIns.waitFor(() -> movies.getMovieDto("MOV-9001") != null, 20000);
        // The oversized item, refused earlier, still has status 3.
        assertEquals(3, OilBiz.getInstance(main).queryOilDataById("MOV-9099").getStatus());
    }

    /** The text of the app's latest toast (its own toast_bottom view). */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown, and otherwise reads the text from the toast_text
        // view inside the toast's own view.
        return toast == null ? null
                : ((android.widget.TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The row of this id as the list draws it. */
    private static View row(ListView list, String id) {
        // Asks the adapter for a fresh view at the matching position instead of using the list's
        // laid-out children, so it works without layout. Throws AssertionError when no entry has
        // the id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((OilEntry) list.getAdapter().getItem(i)).getId())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row " + id);
    }
}
