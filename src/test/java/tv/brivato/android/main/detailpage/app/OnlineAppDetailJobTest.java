package tv.brivato.android.main.detailpage.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import tv.brivato.android.main.detailpage.BoxLibrary;
import tv.brivato.android.main.wifi.oilList.adapter.AppAdapter;
import tv.brivato.android.modules.preferences.GlobalConfig;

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
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        Intent started = shadowOf(main).getNextStartedActivity();
        AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class, started).setup().get();
        StandIns.waitFor(() -> page.detail != null, 20000);
        Button action = (Button) page.findViewById(R.id.btn_action);
        assertEquals("Weather Now", ((TextView) page.findViewById(R.id.tv_appname)).getText().toString());
        assertEquals(1, page.status);

        action.performClick(); // downloads: the button waits, greyed, until the download finishes
        assertEquals(page.getString(R.string.loading), action.getText().toString());
        assertFalse(action.isEnabled());
        StandIns.waitFor(() -> page.status == 3, 20000);
        assertEquals(page.getString(R.string.buy), action.getText().toString());
        action.performClick();
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
