/*
 * Checks the box library the app builds from the box's index file while on the Brivato#a1B2c3
 * network. The first test waits for OilListFragment's pager to fill, then expects seven tabs and a
 * request for index.android.json. The second pulls the movie list down and waits until the index
 * is fetched again and a fresh OilMovieFragment replaces the pulled one. find and movies walk the
 * fragment tree and return null until the fragments exist, so every lookup sits inside a waitFor
 * poll.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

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
        // Polls for up to 20000 ms, because the fragment and its pager adapter appear only some
        // time after startup.
        StandIns.waitFor(() -> {
            OilListFragment list = find(activity);
            return list != null && list.pagerAdapter != null && list.pagerAdapter.getCount() > 0;
        }, 20000);
        OilListFragment list = find(activity);
        assertEquals(7, list.pagerAdapter.getCount());
        assertTrue(server.requests().contains("portal.example/bsldata/index.android.json"));
    }

    /** Pulling the movie list down reloads the index from the box; the spinner is gone once it is in. */
    @Test
    public void pullDownReloadsFromTheBox() throws Exception {
        Activity activity = Launcher.startApp();
        StandIns.waitFor(() -> movies(activity) != null && movies(activity).movieAdapter.getCount() > 0, 20000);
        OilMovieFragment movies = movies(activity);
        // Taken before the pull, so the wait below counts only a request the pull caused, not the
        // one made at startup.
        int loads = indexLoads();
        // Frames only as the clock moves: the refresh spinner turns without end while it shows.
        ShadowChoreographer.setPaused(true);

        pull(movies.refreshListView);
        assertTrue(movies.refreshListView.isRefreshing());
        // The reload rebuilds the tabs: the pulled page, spinner and all, gives way to a new one.
        StandIns.waitFor(() -> indexLoads() > loads && movies(activity) != null && movies(activity) != movies, 20000);
        assertFalse(movies.isAdded());
        assertFalse(movies(activity).refreshListView.isRefreshing());
        assertEquals(4, movies(activity).movieAdapter.getCount());
    }

    /** A finger drawn down the list from its top and lifted. */
    private static void pull(View list) {
        // All events share down time t: touch-down at y=10, then twelve moves at y=60, 160 … 1160,
        // each stamped t+y, and the lift at y=1200 and t+1300, a drag of well over a thousand
        // pixels.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    private int indexLoads() {
        int n = 0;
        for (String r : server.requests()) {
            // Counts every request for the index path, repeats included, so a reload raises the
            // total by one or more.
            n += r.equals("portal.example/bsldata/index.android.json") ? 1 : 0;
        }
        return n;
    }

    private static OilMovieFragment movies(Activity activity) {
        OilListFragment list = find(activity);
        // The support FragmentManager can return null here before any fragment has been added.
        if (list == null || list.getChildFragmentManager().getFragments() == null) {
            return null;
        }
        for (android.support.v4.app.Fragment f : list.getChildFragmentManager().getFragments()) {
            // Skips a movie fragment whose adapter is not yet set, so callers can read
            // movieAdapter without a null check.
            if (f instanceof OilMovieFragment && ((OilMovieFragment) f).movieAdapter != null) {
                return (OilMovieFragment) f;
            }
        }
        return null;
    }

    private static OilListFragment find(Activity activity) {
        // Looks first among each top-level fragment's children, then at the fragment itself, and
        // returns the first OilListFragment it meets; null if there is none yet.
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
