/*
 * Exercises the settings screen end to end and holds helpers that other settings tests share. The
 * test puts files in the HTTP cache and in the image loader's disk cache, and saves a signed-in
 * user through LoginStore. It then opens settings from the Mine tab so the screen starts as it
 * does for a user. Next it clears the cache and checks that both files are gone and the size reads
 * zero. Finally it checks which screen each row starts and logs out through the confirmation
 * popup.
 */
package tv.brivato.android.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.brivato.android.R;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.db.OilFile;
import tv.brivato.android.main.login.LoginStore;
import tv.brivato.android.main.mine.MineFragmentTest;
import tv.brivato.android.main.share.ShareActivity;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.FileSizeUtils;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clicks a view, lets the main looper run, and returns the class name of the next started
     * activity, or null when nothing was started. Robolectric's getNextStartedActivity removes the
     * intent it returns, so successive calls each see the next unread start.
     */
    static String startedBy(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app()).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    /**
     * Clicks the confirm button on the most recent popup window and runs the main looper so the
     * confirm handler's posted work completes. Fails at once if no popup has been shown.
     */
    static void confirmPopup() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates the parent folders and writes 2048 zero bytes, so the cache is nonempty and a
     * cleared size of zero proves deletion. Returns the same file so the call can wrap a
     * constructor.
     */
    static File writeFile(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file;
    }

    @Test
    public void settingsClearCacheFeedbackScreensAndLogout() throws Exception {
        MineFragmentTest.mountStorage();
        // Storage is mounted first so StorageManager has somewhere to create the cache file.
        File httpCache = writeFile(StorageManager.getInstance().createFile(true, "/http/cache/page", false).getFile());
        File poster = writeFile(new File(com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .getDiskCache().getDirectory(), "poster.jpg"));
        // the login file sits at the app's fixed path; start from a logged-out user
        LoginStore.getUserInfo();
        LoginStore.logout();
        // Saves a JSON object shaped like a sign-in response, with an info block holding uid and
        // token, so the isLoggedIn check later starts out true.
        LoginStore.saveUserInfo(new JSONObject().put("info", new JSONObject().put("username", "13800000000").put("uid", "7").put("token", "t")));
        LoginStore.getUserInfo();

        Activity main = MineFragmentTest.openMineTab();
        // Opening settings from the Mine tab's row gives ConfigActivity the same intent a user's
        // tap would.
        main.findViewById(R.id.mine_settings_layout).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
        TextView cacheSize = config.findViewById(R.id.config_cache);

        config.findViewById(R.id.clear_cache).performClick();
        // Polls for up to 5 seconds while the progress overlay is visible, sleeping 20 ms and
        // running the main looper on each pass so the clearing result can be delivered. If time
        // runs out, the asserts below see whatever state was reached and fail.
        long end = System.currentTimeMillis() + 5000;
        while (config.findViewById(R.id.config_progress_bar_layout).getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, cacheSize.getVisibility());
        // The expected text comes from FileSizeUtils.formatFileSize(0), so the check does not
        // depend on that method's exact format.
        assertEquals(FileSizeUtils.formatFileSize(0), cacheSize.getText().toString());
        assertFalse(httpCache.exists());
        assertFalse(poster.exists());

        config.findViewById(R.id.check_feedback).performClick();
        // The feedback row starts no screen, only shows a toast, so it is checked directly rather
        // than through startedBy.
        assertEquals("Feedback is not available in this build", ShadowToast.getTextOfLatestToast());
        assertEquals(AdvancedSettingActivity.class.getName(), startedBy(config, R.id.check_advance));
        assertEquals(ConfigAboutActivity.class.getName(), startedBy(config, R.id.check_about));
        assertEquals(ShareActivity.class.getName(), startedBy(config, R.id.check_share));

        assertTrue(LoginStore.getUserInfo().isLoggedIn());
        config.findViewById(R.id.config_logout).performClick();
        // Log-out takes effect only once the popup is confirmed.
        confirmPopup();
        assertFalse(LoginStore.getUserInfo().isLoggedIn());
    }
}
