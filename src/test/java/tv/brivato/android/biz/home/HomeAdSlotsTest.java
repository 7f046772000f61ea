/*
 * Checks where HomeDataManager.insertAds places the ads saved through AdBiz, how removeAds undoes
 * it, and how two GlobalConfig settings change spacing and count. Timeline items are labelled
 * MOV-n, and each inserted ad shows up labelled CAD- plus its mid, so lists of descriptions show
 * every position.
 */
package tv.brivato.android.biz.home;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.entities.vod.item.HeaderItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.model.ad.NativeAd;
import tv.brivato.android.modules.preferences.GlobalConfig;

/** Where the home timeline puts the saved native ads: one after every five items, as many as allowed. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdSlotsTest {

    static List<ListItem> timeline(int count) {
        List<ListItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            HeaderItem item = new HeaderItem();
            item.setDescription("MOV-" + i);
            items.add(item);
        }
        return items;
    }

    static List<String> ids(List<ListItem> items) {
        List<String> ids = new ArrayList<>();
        for (ListItem item : items) {
            ids.add(item.getDescription());
        }
        return ids;
    }

    /**
     * Each ad goes through AdBiz.saveNativeAd in the order given, and the assertions expect
     * insertion in that same order.
     */
    static void saveAds(Application app, String... mids) {
        for (String mid : mids) {
            AdContent ad = new AdContent();
            ad.setMid(mid);
            ad.setClick("http://adserver.example/click/" + mid);
            AdBiz.getInstance(app).saveNativeAd(new NativeAd(ad));
        }
    }

    @Test
    public void adsGoAfterEveryFiveItemsAsManyAsSavedAndAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        saveAds(app, "a", "b", "c");
        HomeDataManager manager = new HomeDataManager(app);

        List<ListItem> four = timeline(4); // fewer than five items: no ad
        manager.insertAds(four);
        assertEquals(4, four.size());

        List<ListItem> twenty = timeline(20); // four slots, three ads saved
        manager.insertAds(twenty);
        assertEquals(23, twenty.size());
        // Each insertion shifts later items by one. The first ad lands at index 5, after MOV-4,
        // which puts MOV-9 at 10, so the second ad lands at 11; likewise the third lands at 17.
        assertEquals("CAD-a", twenty.get(5).getDescription());
        assertEquals("CAD-b", twenty.get(11).getDescription());
        assertEquals("CAD-c", twenty.get(17).getDescription());
        // The ad's click link ends up as the inserted item's text.
        assertEquals("http://adserver.example/click/a", ((HeaderItem) twenty.get(5)).getText());
        // Removing the ads must give back exactly the original twenty descriptions in order, with
        // nothing left behind.
        manager.removeAds(twenty);
        assertEquals(ids(timeline(20)), ids(twenty));

        GlobalConfig.getInstance(app).putInt("ad_local_insert_max", 1); // the setting caps the count
        // Reinsertion into the restored list is capped at one ad, so 20 plus 1 gives 21.
        manager.insertAds(twenty);
        assertEquals(21, twenty.size());
    }

    @Test
    public void aSpacingOfThreePutsAnAdAfterEveryThreeItems() {
        Application app = RuntimeEnvironment.getApplication();
        saveAds(app, "a", "b", "c");
        GlobalConfig.getInstance(app).putInt("ad_local_insert_number", 3);

        // With spacing 3 the ninth item also gets an ad after it, so a slot counts even at the
        // very end of the list.
        List<ListItem> nine = timeline(9); // three slots, three ads saved
        new HomeDataManager(app).insertAds(nine);
        assertEquals(Arrays.asList("MOV-0", "MOV-1", "MOV-2", "CAD-a", "MOV-3", "MOV-4", "MOV-5", "CAD-b",
                "MOV-6", "MOV-7", "MOV-8", "CAD-c"), ids(nine));
    }
}
