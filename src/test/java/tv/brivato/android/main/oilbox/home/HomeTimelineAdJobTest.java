/*
 * Checks that native ads fetched by the app show up as cards in the Home tab's timeline and open
 * their ad page. StandIns.server() and a Wi-Fi connection are set up before the app starts. Five
 * downloads are registered, and the test waits until AdBiz holds at least one native ad before it
 * opens the tab. The ad card, whose description is "CAD-M-701", must be the adapter's sixth entry,
 * and clicking it starts AdDetailActivity with the ad's click URL and a type extra of 3.
 */
package tv.brivato.android.main.oilbox.home;

import static org.junit.Assert.assertEquals;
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
        // The ads arrive after the app has started, so the test polls AdBiz, with a limit of
        // 20000, before it builds the timeline.
        StandIns.waitFor(() -> ads.getAllNativeAds() != null && !ads.getAllNativeAds().isEmpty(), 20000);
        HomeTab home = HomeTab.tap(main);

        ListView list = home.list();
        int pos = home.position("CAD-M-701");
        // Index 5 is the sixth entry, the one after the five registered downloads.
        assertEquals("CAD-M-701", home.channel().getOilBoxAdapter().getItems().get(5).getDescription());
        View card = home.row("CAD-M-701");
        ImageView image = (ImageView) card.findViewById(R.id.imageview);
        StandIns.waitFor(() -> image.getDrawable() != null, 10000); // the ad's image from its saved file
        // The id is read from the list itself, so the click listener gets the same id as a real
        // tap would give.
        list.performItemClick(card, pos, list.getItemIdAtPosition(pos));

        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://adserver.example/click/M-701", page.getStringExtra("url"));
        // getIntExtra falls back to 0 when the extra is missing, so a missing extra also fails
        // this check.
        assertEquals(3, page.getIntExtra("type", 0));
    }
}
