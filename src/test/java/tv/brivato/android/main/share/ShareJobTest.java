/*
 * Robolectric tests that walk from the launched main screen through the settings page into
 * ShareActivity, press one platform button, and check the outcome. Each test reads the entries
 * logged under the "OnekeyShare" tag, whether the page is finishing, and the latest toast. setUp
 * runs before every test, and open() is the shared path that every test uses to reach the share
 * page.
 */
package tv.brivato.android.main.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.main.mine.activity.ConfigActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test starts from the server and mobile-data set-up that StandIns provides, before
        // any activity is built.
        StandIns.server();
        StandIns.onMobile();
        app = RuntimeEnvironment.getApplication();
    }

    /** Settings, then "share": the share page opens on the ShareSDK platforms. */
    private ShareActivity open() throws Exception {
        Activity main = Launcher.startApp();
        main.startActivity(new Intent(main, ConfigActivity.class));
        // getNextStartedActivity removes the next recorded intent, so this takes the one that main
        // just started, which opens ConfigActivity.
        Activity config = Robolectric.buildActivity(ConfigActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        config.findViewById(R.id.check_share).performClick();
        // The check_share click queues exactly the intent read here, so no other start may come
        // between the click and this read.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // This fails early with a clear message if the click started any page other than
        // ShareActivity.
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** Sharing the app to Weibo hands its text to the share service, which completes it, and closes the page. */
    @Test
    public void shareTheAppToWeibo() throws Exception {
        ShareActivity activity = open();
        activity.findViewById(R.id.button_weibo).performClick();
        assertTrue(activity.isFinishing());
        // Running the main looper's pending tasks lets the posted completion be logged, which the
        // second entry below depends on.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shared = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OnekeyShare")) {
            shared.add(item.msg);
        }
        // Entry 0 must name SinaWeibo and carry the share_describeText string, and the message
        // shows every entry if it fails.
        assertTrue(shared.toString(), shared.get(0).startsWith("sent to SinaWeibo")
                && shared.get(0).contains(app.getString(R.string.share_describeText)));
        assertEquals("share complete: SinaWeibo", shared.get(1));
    }

    /** Sharing the app by SMS hands its text and the share address to the short-message platform and closes the page. */
    @Test
    public void shareTheAppBySms() throws Exception {
        ShareActivity activity = open();
        activity.findViewById(R.id.button_sms).performClick();
        assertTrue(activity.isFinishing());
        // Only the first entry is read here, and the looper is not idled, so only the send is
        // checked.
        String sent = ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
        assertTrue(sent, sent.startsWith("sent to ShortMessage") && sent.contains(app.getString(R.string.share_phone)));
    }

    /** Without a network the page stays and says so. */
    @Test
    public void noNetworkKeepsThePage() throws Exception {
        ShareActivity activity = open();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the connectivity manager reports no connection, and this must
        // be set after open() and before the click.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.button_qq).performClick();
        // The page must stay open, which means the no-network path ends before the share goes out.
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.toast_no_useable_network), ShadowToast.getTextOfLatestToast());
    }
}
