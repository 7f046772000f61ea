package tv.brivato.android.main.wifi.oilList.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import tv.brivato.android.Launcher;
import tv.brivato.android.StandIns;
import tv.brivato.android.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BoxLibraryTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
    }

    /** On the box's Wi-Fi the Wi-Fi tab lists the box's library in tabs built from its index. */
    @Test
    public void boxLibraryTabsFromTheIndex() throws Exception {
        Activity activity = Launcher.startApp();
        StandIns.waitFor(() -> {
            OilListFragment list = find(activity);
            return list != null && list.pagerAdapter != null && list.pagerAdapter.getCount() > 0;
        }, 20000);
        OilListFragment list = find(activity);
        assertEquals(7, list.pagerAdapter.getCount());
        assertTrue(server.requests().contains("portal.example/bsldata/index.android.json"));
    }

    private static OilListFragment find(Activity activity) {
        for (android.support.v4.app.Fragment f : ((MainActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f != null && f.getChildFragmentManager().getFragments() != null) {
                for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof OilListFragment) {
                        return (OilListFragment) c;
                    }
                }
            }
            if (f instanceof OilListFragment) {
                return (OilListFragment) f;
            }
        }
        return null;
    }
}
