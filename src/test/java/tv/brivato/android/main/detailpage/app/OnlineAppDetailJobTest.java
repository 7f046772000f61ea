/*
 * Robolectric job tests of the online app detail page, run against StandIns.server with the phone
 * on the box's Wi-Fi and the SD card mounted. The first opens the app from library tab 3,
 * downloads it, and then starts an install. The second seeds a pending download record and checks
 * the page. It then removes the record, writes the APK and installs the package, and checks the
 * page again. Across these flows the page's status reads 1 before any download, 2 with one
 * pending, 3 once downloaded and 4 once installed. open starts the page through its online starter
 * and waits until the detail has come from the box.
 */
package tv.brivato.android.main.detailpage.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.SdCard;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.detailpage.BoxLibrary;
import tv.brivato.android.main.detailpage.Seed;
import tv.brivato.android.main.wifi.oilList.adapter.AppAdapter;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.network.NetworkType;

/** The online app detail, opened from the box library's app tab on the box's Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class OnlineAppDetailJobTest {

    /** The page's button downloads the app from the box; when the download finishes the button installs it. */
    @Test
    public void thePageDownloadsTheAppThenInstallsIt() throws Exception {
        StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        Activity main = Launcher.startApp();
        SdCard.mount();
        GlobalConfig.getInstance(main).putBoolean("remind_auto_delete_apk", false);
        ListView list = BoxLibrary.list(main, 3, AppAdapter.class);
        // Position 1 counts in the header wrapper around AppAdapter. A null view is enough for the
        // list's item listener here.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        Intent started = shadowOf(main).getNextStartedActivity();
        AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class, started).setup().get();
        // The detail is fetched from the box, so the test polls for it before reading the name or
        // status.
        StandIns.waitFor(() -> page.detail != null, 20000);
        Button action = (Button) page.findViewById(R.id.btn_action);
        assertEquals("Weather Now", ((TextView) page.findViewById(R.id.tv_appname)).getText().toString());
        // Status 1: nothing downloaded or pending yet.
        assertEquals(1, page.status);

        action.performClick(); // downloads: the button waits, greyed, until the download finishes
        assertEquals(page.getString(R.string.loading), action.getText().toString());
        // The button stays disabled until the status reaches 3.
        assertFalse(action.isEnabled());
        StandIns.waitFor(() -> page.status == 3, 20000);
        // Once the download is done, the button carries the buy label, and its next click starts
        // the install intent.
        assertEquals(page.getString(R.string.buy), action.getText().toString());
        action.performClick();
        Intent install = shadowOf(page).getNextStartedActivity();
        // The install intent is recognised by the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** A download of the app already pending shows as under way; a downloaded app that is installed opens. */
    @Test
    public void onlineStatusShowsAPendingDownloadThenAnInstalledApp() throws Exception {
        StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        Activity main = Launcher.startApp();
        SdCard.mount();
        // A download record saved under the page's id and detail path, which the page shows as
        // status 2 with its button disabled.
        OilItem pending = new OilItem("APP-3001", "APP-3001", "Weather Now", 1024, 0, 0, null, true,
                "bsldata/detail/APP-3001.json", NetworkType.JYB.getCode(), null);
        OilBiz.getInstance(main).saveOilItem(pending);
        AppDetailActivity page = open(main);
        assertEquals(2, page.status);
        assertFalse(page.findViewById(R.id.btn_action).isEnabled());

        // The pending record is removed, and a 1024-byte file is written at the app's APK path,
        // the same size the record declared.
        OilBiz.getInstance(main).deleteOilDataById("APP-3001");
        Seed.write(new AppBiz(main).createFile("APP-3001", "bsldata/files/apps/APP-3001.apk", 1024), new byte[1024]);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.weather";
        shadowOf(main.getPackageManager()).installPackage(info);
        // A fresh page is opened, so its status comes from the new storage and package state
        // rather than the earlier page. It reports 4 and offers to open the app.
        page = open(main);
        assertEquals(4, page.status);
        assertEquals(page.getString(R.string.open_app), ((Button) page.findViewById(R.id.btn_action)).getText().toString());
    }

    /** Opens the app's online detail through its starter and waits for the box's answer. */
    static AppDetailActivity open(Activity main) throws Exception {
        AppDetailActivity.startOnlineDetail(main, "APP-3001", "bsldata/detail/APP-3001.json");
        AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        StandIns.waitFor(() -> page.detail != null, 20000);
        return page;
    }
}
