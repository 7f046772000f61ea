package tv.brivato.android.biz.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.main.detailpage.Seed;
import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.model.ad.NativeAd;
import tv.brivato.android.modules.preferences.GlobalConfig;

/** Ads kept by the app past their end date are not shown: stored native ads and the welcome ad. */
@RunWith(RobolectricTestRunner.class)
public class AdBizExpiryTest {

    static AdContent ad(String mid, long endDate) {
        AdContent ad = new AdContent();
        ad.setMid(mid);
        ad.setEndDate(endDate);
        return ad;
    }

    @Test
    public void expiredAdsAreDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdBiz biz = AdBiz.getInstance(app);
        // End dates are in seconds, hence the division by 1000. Minus 60 is a minute past, and
        // plus 3600 is an hour ahead.
        long now = System.currentTimeMillis() / 1000;

        // the refresh removes stored native ads whose end date has passed
        biz.saveNativeAd(new NativeAd(ad("old", now - 60)));
        biz.saveNativeAd(new NativeAd(ad("new", now + 3600)));
        biz.deleteExpiredNativeAds();
        List<NativeAd> left = biz.getAllNativeAds();
        assertEquals(1, left.size());
        assertEquals("new", left.get(0).getMid());

        // the welcome ad's image is offered only while the saved ad runs
        Seed.mountStorage(app);
        // The image is on storage for both checks below, so only the saved end date differs
        // between them.
        Seed.write(biz.createFile("welcome", "welcome_ad", 10), new byte[10]);
        GlobalConfig config = GlobalConfig.getInstance(app);
        // The same preference key is overwritten, and only endDate changes between the two reads.
        config.putString("ad_welcome_json", "{\"mid\":\"w\",\"endDate\":" + (now + 3600) + "}");
        assertNotNull(biz.getWelcomeAdPath());
        config.putString("ad_welcome_json", "{\"mid\":\"w\",\"endDate\":" + (now - 60) + "}");
        assertNull(biz.getWelcomeAdPath());
    }
}
