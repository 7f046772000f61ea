/*
 * Starts the app under Robolectric on the box's Wi-Fi and finds ad banners by walking the view
 * tree with banner(). The first test waits until the box_rec_1 banner has an adapter, then checks
 * that it shows a single page tagged M-101, that the position's JSON was requested, and that M-101
 * is the only impression AdServer logged. The second test sends a down and up touch to the
 * banner's pager, captures the AdDetailActivity intent and builds that activity from it, then
 * checks the address it resolves and that the loading view is hidden.
 */
package tv.brivato.android.components.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.AdServer;
import stubs.server.StandInServer;
import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.model.ad.AdContent;

/** Ad banners on the box library, loaded from the ad server through the app's own AdLoadTask. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIns.server();
        AdServer.reset();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
    }

    /** The box's recommend list holds a banner for its ad position: only its unexpired ad shows, its impression logged. */
    @Test
    public void theRecommendBannerShowsItsUnexpiredAdAndLogsIt() throws Exception {
        Activity activity = Launcher.startApp();
        // The wait also checks the adapter, because the assertions below call getCount() on it and
        // a null adapter would throw.
        StandIns.waitFor(() -> banner(activity, "box_rec_1") != null
                && banner(activity, "box_rec_1").mAdContent.getAdapter() != null, 20000);
        AdSlideView banner = banner(activity, "box_rec_1");
        assertEquals(View.VISIBLE, banner.mAdContent.getVisibility());
        assertEquals(1, banner.mAdContent.getAdapter().getCount());
        // Each page view's tag holds the AdContent it shows, and the tag is how the ad's mid is
        // read back.
        assertEquals("M-101", ((AdContent) banner.pageViews.get(0).getTag()).getMid());
        assertTrue(server.requests().contains("adtest.example/pos/box_rec_1/mc_os_android.json"));
        StandIns.waitFor(() -> AdServer.impressions().contains("M-101"), 10000);
        // allMatch passes on an empty list, but the wait above guarantees at least one M-101
        // entry, so this really checks that no other ad was logged.
        assertTrue(AdServer.impressions().stream().allMatch("M-101"::equals));
    }

    /** A tap on the box's web ad opens AdDetailActivity, whose fetch follows the ad's click address to its page. */
    @Test
    public void aTapOnTheBannerOpensTheAdPageItResolves() throws Exception {
        Activity activity = Launcher.startApp();
        StandIns.waitFor(() -> banner(activity, "box_rec_1") != null
                && banner(activity, "box_rec_1").mAdContent.getAdapter() != null, 20000);
        AdViewPager pager = banner(activity, "box_rec_1").mAdContent;
        // Both events share the down time t, and the up arrives 50 ms later at the same point (20,
        // 20), so the pager sees a tap rather than a drag.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        // Runs the work posted to the main looper so that the click's startActivity is recorded
        // before getNextStartedActivity reads it.
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), page.getComponent().getClassName());

        // Robolectric does not launch a started activity by itself, so the test builds one from
        // the captured intent; setup() runs it from create through resume.
        AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class, page).setup().get();
        EditText url = (EditText) detail.findViewById(R.id.input_edit);
        // Waits until the address field ends in .html, then checks the full address and that the
        // loading view is gone.
        StandIns.waitFor(() -> url.getText().toString().endsWith(".html"), 10000);
        assertEquals("http://adserver.example/page/M-101.html", url.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
    }

    /**
     * Searches breadth first from the decor view and returns the first AdSlideView whose
     * adPosition equals position, or null if there is none. AdPositionRulesTest uses it too.
     * position must not be null once an AdSlideView is reached.
     */
    static AdSlideView banner(Activity activity, String position) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            // remove(0) takes views from the front of the list, so they are visited level by
            // level.
            View v = views.remove(0);
            if (v instanceof AdSlideView && position.equals(((AdSlideView) v).adPosition)) {
                return (AdSlideView) v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }
}
