package tv.brivato.android.main.oilbox.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.Downloads;
import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.components.ad.AdDetailActivity;
import tv.brivato.android.main.oilbox.HomeTab;
import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.model.ad.NativeAd;

/** Native ads from the ad server, fetched on the box's Wi-Fi, shown as cards in the Home tab's timeline. */
@RunWith(RobolectricTestRunner.class)
public class HomeTimelineAdJobTest {

    /** After five downloads the timeline shows the ad's card; a tap opens the ad's page. */
    @Test
    public void theTimelineShowsAnAdCardThatOpensTheAdPage() throws Exception {
        StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        FragmentActivity main = HomeTab.start();
        Downloads.movie(HomeTab.context(), "1", "Movie one");
        Downloads.app(HomeTab.context(), "2", "App two", "com.example.two");
        Downloads.shortVideo(HomeTab.context(), "3", "Short three");
        Downloads.shortVideo(HomeTab.context(), "4", "Short four");
        Downloads.app(HomeTab.context(), "5", "App five", "com.example.five");
        AdBiz ads = AdBiz.getInstance(main);
        StandIns.waitFor(() -> ads.getAllNativeAds() != null && !ads.getAllNativeAds().isEmpty(), 20000);
        HomeTab home = HomeTab.tap(main);

        ListView list = home.list();
        int pos = home.position("CAD-M-701");
        assertEquals("CAD-M-701", home.channel().getOilBoxAdapter().getItems().get(5).getDescription());
        View card = home.row("CAD-M-701");
        ImageView image = (ImageView) card.findViewById(R.id.imageview);
        StandIns.waitFor(() -> image.getDrawable() != null, 10000); // the ad's image from its saved file
        list.performItemClick(card, pos, list.getItemIdAtPosition(pos));

        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://adserver.example/click/M-701", page.getStringExtra("url"));
        assertEquals(3, page.getIntExtra("type", 0));
    }

    /** Editing the timeline takes the ad card out; cancelling the edit puts it back. */
    @Test
    public void editingTheTimelineTakesTheAdCardOutUntilCancelled() throws Exception {
        FragmentActivity main = HomeTab.start();
        AdContent ad = new AdContent();
        ad.setMid("M-9");
        AdBiz.getInstance(main).saveNativeAd(new NativeAd(ad));
        String movie = Downloads.movie(HomeTab.context(), "1", "Movie one");
        Downloads.app(HomeTab.context(), "2", "App two", "com.example.two");
        Downloads.shortVideo(HomeTab.context(), "3", "Short three");
        Downloads.shortVideo(HomeTab.context(), "4", "Short four");
        Downloads.app(HomeTab.context(), "5", "App five", "com.example.five");
        HomeTab home = HomeTab.tap(main);
        ListView list = home.list();
        assertNotEquals(-1, home.position("CAD-M-9"));

        int pos = home.position(movie);
        list.getOnItemLongClickListener().onItemLongClick(list, home.row(movie), pos, pos);
        HomeTab.idle();
        assertEquals(-1, home.position("CAD-M-9"));

        HomeTab.findText(main.getWindow().getDecorView(), "取消").performClick();
        HomeTab.idle();
        assertNotEquals(-1, home.position("CAD-M-9"));
    }
}
