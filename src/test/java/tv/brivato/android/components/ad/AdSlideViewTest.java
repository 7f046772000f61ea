/*
 * Shows AdSlideView inside the header layout added to a live MainActivity, then clicks its pager
 * and inspects the Intent the tap starts. banner() must run first, since show() and tap() read the
 * main and banner fields it sets. show() puts a list of ads into the view's per-position cache
 * under a position name, calls setAdPosition and drains the main looper. tap() sends a press to
 * the pager and returns whatever activity main started next. The tests cover the ad page for a web
 * ad, typing an address in that page, the target chosen for movie and app ads, and the five-second
 * auto-scroll.
 */
package tv.brivato.android.components.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.R;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.main.MainActivity;
import tv.brivato.android.main.detailpage.Seed;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.model.app.AppDto;

/**
 * The banner as the Wi-Fi list screens show it (their header layout, in the app's main screen).
 * Its ads come from the ad server, which has no stand-in yet, so the tests hand the view the list
 * the server would have given through the view's own per-position cache.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlideViewTest {

    /**
     * Kept as a field because tap() reads the activities started from it through its Robolectric
     * shadow.
     */
    MainActivity main;
    AdSlideView banner;

    AdSlideView banner() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View header = LayoutInflater.from(main).inflate(R.layout.resource_item_image_album_top, null);
        // Adding the inflated header as extra content places the banner and its pager in the
        // activity's window, with full width and height set by content.
        main.addContentView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        banner = (AdSlideView) header.findViewById(R.id.ad_slide_view);
        return banner;
    }

    /**
     * Builds one ad that is valid for an hour. For example, mid "m1" gives aid "Am1", and the end
     * date is now plus 3600, counted in seconds. In these tests type 3 carries a click address,
     * type 1 a movie resId and type 4 an app resId.
     */
    static AdContent ad(String mid, String resId, int type, String click) {
        AdContent ad = new AdContent();
        ad.setAid("A" + mid);
        ad.setMid(mid);
        ad.setResId(resId);
        ad.setType(type);
        ad.setClick(click);
        ad.setEndDate(System.currentTimeMillis() / 1000 + 3600);
        return ad;
    }

    void show(String position, AdContent... ads) {
        // Copying into a new ArrayList gives a resizable list, which Arrays.asList alone does not.
        // setAdPosition then reads the ads from this cache entry and does not request them.
        banner.adCache.put(position, new ArrayList<>(java.util.Arrays.asList(ads)));
        banner.setAdPosition(position, true);
        // Drains the main looper so work posted by setAdPosition, such as filling the pager's
        // adapter, has run before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down and an up 50 ms apart at the same point (20, 20) to make a plain click. It
     * returns null when the tap starts no activity, as for the app that is queued for download.
     */
    Intent tap() {
        AdViewPager pager = banner.mAdContent;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aTapOnAWebAdOpensItsPage() {
        banner();
        // One web ad gives the pager an adapter count of 1, and its click address becomes the url
        // extra on the detail page.
        show("JUC54NCK", ad("m1", null, 3, "http://ads.example/spring.jpg"));
        assertEquals(View.VISIBLE, banner.mAdContent.getVisibility());
        assertEquals(1, banner.mAdContent.getAdapter().getCount());

        Intent page = tap();
        assertEquals(AdDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://ads.example/spring.jpg", page.getStringExtra("url"));
        assertEquals(3, page.getIntExtra("type", 0));

        // Building the detail page from the captured intent checks that the url reaches its
        // address box and that the close button finishes the page.
        AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class, page).setup().get();
        assertEquals("http://ads.example/spring.jpg",
                ((EditText) detail.findViewById(R.id.input_edit)).getText().toString());
        detail.findViewById(R.id.close_btn).performClick();
        assertTrue(detail.isFinishing());
    }

    /** An address typed in the ad page's box is loaded in its web view on Enter, with "http://" added. */
    @Test
    public void enterInTheAdPageLoadsTheTypedAddress() {
        // The page is started with only type 3 and no url, so the box starts empty before the
        // address is typed.
        AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class).putExtra("type", 3)).setup().get();
        detail.urlInput.setText("ads.example/summer.html");
        // Enter is sent as a single ACTION_DOWN key event, with no matching key up.
        detail.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://ads.example/summer.html", shadowOf(detail.webView).getLastLoadedUrl());
    }

    @Test
    public void theTapTargetFollowsTheAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        banner();

        // a movie ad plays the movie online
        show("P-movie", ad("m2", "MOV5", 1, null));
        Intent play = tap();
        assertEquals(MoviePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("MOV5", play.getStringExtra("resid"));

        // an app ad whose app is installed opens it
        AdContent installed = ad("m3", "APP7", 4, null);
        installed.setPackgeName("org.example.maps");
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.maps";
        // Registering the package and a launcher entry for it makes a launcher query limited to
        // org.example.maps resolve to org.example.maps.Main, which is the component the tap is
        // expected to start.
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "org.example.maps";
        launcher.activityInfo.name = "org.example.maps.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.example.maps"), launcher);
        show("P-open", installed);
        Intent open = tap();
        assertEquals("org.example.maps.Main", open.getComponent().getClassName());

        // an app ad whose apk was downloaded installs it
        Seed.mountStorage(app);
        AppBiz apps = new AppBiz(app);
        AppDto dto = new AppDto();
        dto.setId("APP8");
        dto.setTitle("Notes");
        dto.setLocalFile("notes.apk");
        Seed.write(apps.createFile("APP8", "notes.apk", 10), new byte[10]);
        apps.saveAppDto(dto);
        AdContent downloaded = ad("m4", "APP8", 4, null);
        downloaded.setPackgeName("org.example.notes");
        show("P-install", downloaded);
        Intent install = tap();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("notes.apk"));

        // an app ad for an app not yet here queues its download
        AdContent fresh = ad("m5", "APP9", 4, null);
        fresh.setPackgeName("org.example.chat");
        show("P-download", fresh);
        // With neither an installed package nor a saved apk, nothing is started, and the only
        // trace is the R.string.added toast.
        assertEquals(null, tap());
        assertEquals(app.getString(R.string.added), Seed.lastToast());
    }

    @Test
    public void severalAdsScrollEveryFiveSeconds() throws Exception {
        banner();
        show("P-loop", ad("a", null, 3, "http://ads.example/a"), ad("b", null, 3, "http://ads.example/b"));
        assertTrue(banner.autoScrolling);
        Seed.waitFor(() -> banner.mAdContent.getCurrentItem() == 1);
        assertEquals(1, banner.mAdContent.getCurrentItem());
        long turned = System.currentTimeMillis();
        Seed.waitFor(() -> banner.mAdContent.getCurrentItem() == 0);
        long waited = System.currentTimeMillis() - turned;
        assertEquals(0, banner.mAdContent.getCurrentItem());
        assertTrue("turned after " + waited + " ms", waited > 4000 && waited < 6500);
        // Stops the timer so the pager does not keep turning after the test ends.
        banner.stopAutoScroll();
    }
}
