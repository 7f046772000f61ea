/*
 * Drives a PullToRefreshListView over a two-item list with synthetic touch drags and counts the
 * two refresh callbacks in fields. The view is measured and laid out at 480 by 800 first, so the
 * drags fall on real geometry. A downward drag must fire one pull-down refresh and leave the view
 * refreshing. A second drag during that refresh must not fire again. After onRefreshComplete, an
 * upward drag fires exactly one pull-up refresh and no further pull-down.
 */
package tv.brivato.android.components.pull2refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    /**
     * Instance fields so the anonymous listener can increment them; JUnit creates a new test
     * instance per test, so they start at 0.
     */
    private int pulledDown;
    private int pulledUp;

    @Test
    public void pullDownAsksForNewerAndPullUpForOlderOnceEachRefresh() {
        PullToRefreshListView view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        view.getRefreshableView().setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        view.setOnRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                pulledDown++;
            }

            @Override
            public void onPullUpRefresh() {
                pulledUp++;
            }
        });
        // Without measure and layout the view has zero size, and the drags would have no area to
        // act on.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);

        drag(view, 100, 600);
        assertEquals(1, pulledDown);
        assertTrue(view.isRefreshing());
        drag(view, 100, 600);
        assertEquals("no second refresh while one runs", 1, pulledDown);

        view.onRefreshComplete();
        assertFalse(view.isRefreshing());
        drag(view, 700, 100);
        assertEquals(1, pulledUp);
        assertEquals(1, pulledDown);
    }

    /**
     * Sends DOWN at fromY, then ten MOVE events at even steps 10 ms apart, then UP at toY at 120
     * ms, all at x 240. For 100 to 600 the moves land at 150, 200 and so on up to 600.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 240, toY, 0));
    }
}
