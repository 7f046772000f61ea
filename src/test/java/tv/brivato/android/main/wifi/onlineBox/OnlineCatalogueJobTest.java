/*
 * Drives MainActivity to the online catalogue, then checks two paths out of it: tapping the first
 * card's poster starts MoviePlayActivity with that card's ID and the from_BF_Box flag, and a scan
 * result naming a box makes OnlineBoxFragment show its Wi-Fi hint. Tapping that hint starts
 * WifiActivity and hides the hint. setUp clicks the head button and waits until a catalogue tab
 * has its list, and both tests rely on that. first walks the whole fragment tree through collect
 * and returns the first fragment of the asked type.
 */
package tv.brivato.android.main.wifi.onlineBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;

import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.main.MainActivity;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.wifi.WifiActivity;

/** The online catalogue off the box: playing a card, and the hint that a box is near. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCatalogueJobTest {
    /**
     * Set in setUp; first reads its fragment manager and shadowOf reads the activities it started.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Both StandIns calls run before Launcher.startApp, so whatever they set is already in
        // place when the app launches.
        StandIns.server();
        StandIns.onMobile();
        activity = (MainActivity) Launcher.startApp();
        HeadView head = activity.getHeadView();
        // rightTwoBtn is private to HeadView, so it is reached by reflection; renaming that field
        // makes getDeclaredField throw NoSuchFieldException here.
        java.lang.reflect.Field f = HeadView.class.getDeclaredField("rightTwoBtn");
        f.setAccessible(true);
        ((View) f.get(head)).performClick();
        // A null onlineList means the tab exists but its data has not arrived yet; the wait gives
        // up after 20000 ms.
        StandIns.waitFor(() -> first(OnlineResourceFragment.class) != null
                && first(OnlineResourceFragment.class).onlineList != null, 20000);
    }

    /** A tap on a card's poster plays it through MoviePlayActivity.startLibraryPlay. */
    @Test
    public void aCardPlaysInTheLibraryPlayer() throws Exception {
        OnlineResourceFragment tab = first(OnlineResourceFragment.class);
        // With no view to reuse, the adapter inflates a new card for position 0, the same entry
        // the ID check below reads from onlineList.
        View card = tab.gridAdapter.getView(0, null, null);
        card.findViewById(R.id.online_resource_image).performClick();
        // Returns the next recorded start and removes it; if the click started nothing this is
        // null and getComponent throws.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoviePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(tab.onlineList.getData().get(0).getID(), play.getStringExtra("resid"));
        // The default is false, so a missing extra fails the check.
        assertTrue(play.getBooleanExtra("from_BF_Box", false));
    }

    /** A box's Wi-Fi in a scan shows the hint; tapping it opens the find-a-box screen. */
    @Test
    public void aNearbyBoxShowsTheHintThatOpensWifiActivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Brivato#a1B2c3", "00:00:00:00:00:02", "[ESS]", -60, 2412)));
        // The app learns of the scan only through this broadcast; idling the main looper runs the
        // queued receivers before the hint's visibility is read.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
        OnlineBoxFragment box = first(OnlineBoxFragment.class);
        assertEquals(View.VISIBLE, box.wifiHintLayout.getVisibility());

        box.wifiHintLayout.performClick();
        assertEquals(WifiActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The same click both starts WifiActivity and hides the hint.
        assertEquals(View.GONE, box.wifiHintLayout.getVisibility());
    }

    /**
     * Fragments are visited parent before children, so an outer match wins over a nested one; null
     * when none matches.
     */
    private <T extends Fragment> T first(Class<T> type) {
        List<Fragment> all = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), all);
        for (Fragment fr : all) {
            if (type.isInstance(fr)) {
                return type.cast(fr);
            }
        }
        return null;
    }

    private static void collect(List<Fragment> list, List<Fragment> into) {
        // A null list ends that branch of the walk.
        if (list == null) {
            return;
        }
        for (Fragment fr : list) {
            if (fr != null) {
                into.add(fr);
                // Recursing into each child manager reaches tabs nested inside other fragments.
                collect(fr.getChildFragmentManager().getFragments(), into);
            }
        }
    }
}
