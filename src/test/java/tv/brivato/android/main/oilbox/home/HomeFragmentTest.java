/*
 * Checks the Home tab's timeline fragment: a movie and an app registered before the tab opens both
 * appear on the first page. A short video registered afterwards appears only after a pull-down
 * refresh, so the test passes the earlier row count to waitForRows before looking for it. A
 * pull-up refresh then shows the "No more content" toast.
 */
package tv.brivato.android.main.oilbox.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.brivato.android.biz.Downloads;
import tv.brivato.android.main.oilbox.HomeTab;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void timelineLoadsFirstPageThenNewerOnPullDownAndSaysNoMoreOnPullUp() throws Exception {
        FragmentActivity main = HomeTab.start();
        String movie = Downloads.movie(HomeTab.context(), "1", "Movie one");
        String app = Downloads.app(HomeTab.context(), "2", "App two", "com.example.two");
        HomeTab home = HomeTab.tap(main);
        assertTrue(home.channel() instanceof HomeFragment);
        assertNotEquals(-1, home.position(movie));
        assertNotEquals(-1, home.position(app));
        int shown = home.list().getAdapter().getCount();

        String svideo = Downloads.shortVideo(HomeTab.context(), "3", "Short three");
        home.channel().listView.getOnRefreshListener().onPullDownRefresh();
        home.waitForRows(shown);
        assertNotEquals(-1, home.position(svideo));

        // The toasts are reset so that toastText reads only the toast from the pull-up.
        ShadowToast.reset();
        home.channel().listView.getOnRefreshListener().onPullUpRefresh();
        assertEquals("No more content", HomeTab.toastText());
    }
}
