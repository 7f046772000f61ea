/*
 * Exercises the home TabFragment through the HomeTab helper. The first test saves one item of each
 * kind with Downloads, clicks channel titles 1 to 5 and checks that each shows its own fragment
 * class, listing its own item but not a chosen other one. It then opens title 6 and checks the
 * local files list. The second test removes the fragment and sends a Wi-Fi scan broadcast,
 * expecting the scan tip it left visible to stay untouched.
 */
package tv.brivato.android.components.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;

import java.io.File;
import java.util.Arrays;

import tv.brivato.android.R;
import tv.brivato.android.biz.Downloads;
import tv.brivato.android.entities.db.LocalFile;
import tv.brivato.android.main.localFiles.LocalFileFragment;
import tv.brivato.android.main.oilbox.HomeTab;
import tv.brivato.android.main.oilbox.app.AppFragment;
import tv.brivato.android.main.oilbox.app.AppGameFragment;
import tv.brivato.android.main.oilbox.imagealbum.ImageAlbumFragment;
import tv.brivato.android.main.oilbox.movie.MovieFragment;
import tv.brivato.android.main.oilbox.svideo.SVideoFragment;

@RunWith(RobolectricTestRunner.class)
public class TabFragmentTest {

    @Test
    public void eachChannelLoadsItsFirstPageWhenItsTitleIsTapped() throws Exception {
        FragmentActivity main = HomeTab.start();
        // Each Downloads call returns the string that home.position later searches for in the
        // channel's rows.
        String movie = Downloads.movie(HomeTab.context(), "1", "Movie one");
        String svideo = Downloads.shortVideo(HomeTab.context(), "2", "Short two");
        String app = Downloads.app(HomeTab.context(), "3", "App three", "com.example.three");
        // The game goes through the same app call with an extra 2, and the table below expects it
        // under AppGameFragment and not under AppFragment.
        String game = Downloads.app(HomeTab.context(), "4", "Game four", "com.example.four", 2);
        String album = Downloads.album(HomeTab.context(), "5", "Album five");
        File file = Downloads.localFile(HomeTab.context(), "notes.txt");
        HomeTab home = HomeTab.tap(main);

        // Each row holds the title index, the expected fragment class, the id that must be listed
        // and an id that must not be. For example, title 3 must show AppFragment listing the app
        // but not the game.
        Object[][] channels = {
                {1, MovieFragment.class, movie, svideo},
                {2, SVideoFragment.class, svideo, movie},
                {3, AppFragment.class, app, game},
                {4, AppGameFragment.class, game, app},
                {5, ImageAlbumFragment.class, album, app},
        };
        for (Object[] c : channels) {
            tab(home, (Integer) c[0]);
            assertTrue(home.channel().getClass().getName(), ((Class<?>) c[1]).isInstance(home.channel()));
            // Waits for the channel's rows before looking them up; position gives -1 for an id
            // that is not listed.
            home.waitForRows(0);
            assertNotEquals(c[2] + " in " + c[1], -1, home.position((String) c[2]));
            assertEquals(-1, home.position((String) c[3]));
        }

        tab(home, 6);
        // The local files fragment is taken from the tab adapter at index 6, the same index as its
        // title.
        final LocalFileFragment local = (LocalFileFragment) home.tabs.getAdapter().getItem(6);
        final ListView list = (ListView) local.getView().findViewById(R.id.lv_local_files);
        // Waits until the list has more than two rows, then expects the seeded file's path at
        // position 1.
        HomeTab.until(() -> list.getAdapter().getCount() > 2);
        assertEquals(file.getPath(), ((LocalFile) list.getItemAtPosition(1)).getFilePath());
    }

    /** A home tab that has been destroyed no longer answers Wi-Fi scans. */
    @Test
    public void aDestroyedTabNoLongerHearsScans() throws Exception {
        FragmentActivity main = HomeTab.start();
        TabFragment tabs = HomeTab.tap(main).tabs;
        View tip = tabs.getView().findViewById(R.id.layout_tip_scan_wifi);
        main.getSupportFragmentManager().beginTransaction().remove(tabs).commit();
        // executePendingTransactions runs the removal at once, so the fragment is gone before the
        // broadcast is sent.
        main.getSupportFragmentManager().executePendingTransactions();
        // The tip is made visible only after the removal, so any later change to it could only
        // come from the scan broadcast below.
        tip.setVisibility(View.VISIBLE);

        WifiManager wifi = (WifiManager) HomeTab.context().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // Wi-Fi is enabled and given one scan result, so the broadcast arrives with a non-empty
        // list.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:03", "[ESS]", -60, 2412)));
        HomeTab.context().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        HomeTab.idle();

        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    /**
     * Clicks the title child at the given index in TabTitle's tabsContainer, then idles so the
     * fragment switch and any loading posted to the main looper have run.
     */
    private static void tab(HomeTab home, int index) {
        TabTitle title = (TabTitle) home.tabs.getView().findViewById(R.id.tab_title);
        title.tabsContainer.getChildAt(index).performClick();
        HomeTab.idle();
    }
}
