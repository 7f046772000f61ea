package tv.brivato.android.main.oilbox.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.brivato.android.biz.Downloads;
import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.main.oilbox.HomeTab;
import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.model.ad.NativeAd;

/**
 * The Home tab's edit mode and its ad cards. A class of its own: its saved ad must reach the
 * database of this test's app, which AdBiz (built during the app's start) holds.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTimelineAdEditTest {

    /** Editing the timeline takes the ad card out; cancelling the edit puts it back. */
    @Test
    public void editingTheTimelineTakesTheAdCardOutUntilCancelled() throws Exception {
        FragmentActivity main = HomeTab.start();
        AdContent ad = new AdContent();
        ad.setMid("M-9");
        // The AdBiz instance from the app's start holds this app's database, so the ad saved here
        // reaches the timeline.
        AdBiz.getInstance(main).saveNativeAd(new NativeAd(ad));
        String movie = Downloads.movie(HomeTab.context(), "1", "Movie one");
        Downloads.app(HomeTab.context(), "2", "App two", "com.example.two");
        Downloads.shortVideo(HomeTab.context(), "3", "Short three");
        Downloads.shortVideo(HomeTab.context(), "4", "Short four");
        // Five downloads, the number the timeline needs before it shows the ad card.
        Downloads.app(HomeTab.context(), "5", "App five", "com.example.five");
        HomeTab home = HomeTab.tap(main);
        ListView list = home.list();
        // An ad card's row id is "CAD-" followed by the ad's mid.
        assertNotEquals(-1, home.position("CAD-M-9"));

        int pos = home.position(movie);
        list.getOnItemLongClickListener().onItemLongClick(list, home.row(movie), pos, pos);
        HomeTab.idle();
        // Edit mode takes the ad card out of the list.
        assertEquals(-1, home.position("CAD-M-9"));

        // Cancelling edit mode from the bar's cancel text puts the card back after the looper
        // runs.
        HomeTab.findText(main.getWindow().getDecorView(), "取消").performClick();
        HomeTab.idle();
        assertNotEquals(-1, home.position("CAD-M-9"));
    }
}
