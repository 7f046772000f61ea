/*
 * Robolectric job tests of the album viewer in shopping mode, run against StandIns.server with the
 * phone on the box's Wi-Fi and the app started through Launcher. The first test opens a goods card
 * from library tab 6 and waits for the album. It checks the title, index and buy label, then that
 * the buy button starts AdDetailActivity with the goods' click URL. The second starts a shopping
 * album directly for goods the box cannot supply and expects a failure toast and a hidden buy
 * button.
 */
package tv.brivato.android.main.detailpage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.components.ad.AdDetailActivity;
import tv.brivato.android.main.detailpage.BoxLibrary;
import tv.brivato.android.main.detailpage.Seed;
import tv.brivato.android.main.wifi.oilList.adapter.BannerAdapter;

/** The album viewer in shopping mode, opened from the box library's shopping tab. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingAlbumJobTest {

    /** A goods card opens its album online; the buy button opens the goods' link in the ad page. */
    @Test
    public void theBuyButtonOpensTheGoodsLink() throws Exception {
        StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        Activity main = Launcher.startApp();
        // Tab 6 holds the shopping list, identified by its BannerAdapter.
        ListView list = BoxLibrary.list(main, 6, BannerAdapter.class);
        // The list's adapter is the header wrapper that BoxLibrary matched, so position 1 counts
        // any header rows too. The card's cover view carries the click.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cover).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        ImageAlbumDetailActivity album = Robolectric.buildActivity(ImageAlbumDetailActivity.class, started).setup().get();
        // The album arrives from the server, so the test waits up to the 20000 limit for
        // imageFiles.
        StandIns.waitFor(() -> album.imageFiles != null, 20000);
        assertEquals("Winter coats", ((TextView) album.findViewById(R.id.photo_text_title)).getText().toString());
        // "1/2": the first of the two goods images.
        assertEquals("1/2", ((TextView) album.findViewById(R.id.photo_text_index)).getText().toString());
        Button buy = (Button) album.findViewById(R.id.photo_buy_button);
        assertEquals("立即购买", buy.getText().toString());

        buy.performClick();
        Intent link = shadowOf(album).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), link.getComponent().getClassName());
        // The link reaches AdDetailActivity as its "url" extra.
        assertEquals("http://adserver.example/click/M-101", link.getStringExtra("url"));
    }

    /** Goods the box no longer holds: the viewer says it could not load them and shows no buy button. */
    @Test
    public void goodsThatCannotBeLoadedOfferNoBuyButton() throws Exception {
        StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        Activity main = Launcher.startApp();
        // The viewer is started directly with the goods id and its detail path, without going
        // through the library list.
        ImageAlbumDetailActivity.startShopping(main, "GDS-7999", true, "bsldata/detail/GDS-7999.json");
        ImageAlbumDetailActivity album = Robolectric.buildActivity(ImageAlbumDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The load failure shows only as a toast, so the test waits for that exact text.
        StandIns.waitFor(() -> "加载失败".equals(Seed.lastToast()), 20000);
        // After a failed load the buy button is GONE, not merely disabled.
        assertEquals(View.GONE, album.findViewById(R.id.photo_buy_button).getVisibility());
    }
}
