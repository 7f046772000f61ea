/*
 * Tests the app's update check against the test server. Each test either relies on the server's
 * default update data or publishes its own through offer. It then drives the app and watches the
 * dialog, the config values the check stores, the installer intent and the settings badge.
 * idleUntil, finishChecks and shownDialog handle timing, and UpdateManager is a singleton whose
 * updateItem the tests read and clear directly.
 */
package tv.brivato.android.main.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import tv.brivato.android.Launcher;
import tv.brivato.android.StandIns;
import tv.brivato.android.R;
import tv.brivato.android.main.mine.MineFragmentTest;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.utils.DateUtil;

/**
 * The update check against the stand-in update host, with the release of its update data or one
 * a test publishes there.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Kept from setup so a test can publish update data before the app or the manager runs a
     * check.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIns.server();
    }

    /**
     * Builds the body the check reads: an sid, an ad block whose first entry has number 3 and
     * whose second sets ad_splash to 4, and an upd block with the given version code and type. The
     * tests use version 2 as newer than the app and 1 as not newer, and type 1 for a normal offer
     * and 3 for a forced one.
     */
    static String offer(int versionCode, int type) {
        return "{\"sid\":\"s-42\",\"adp\":{\"pp\":[{\"key\":\"N14UC1AZ\",\"number\":\"3\",\"max\":\"5\"},"
                + "{\"key\":\"ad_splash\",\"value\":4}]},"
                + "\"upd\":{\"version_code\":" + versionCode + ",\"version_name\":\"2.0\","
                + "\"desc\":\"Faster downloads\",\"type\":" + type + "}}";
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for at most 10 s, idling the main looper each round so posted UI work
        // runs. On timeout it returns quietly, leaving the caller's own assertion to fail.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the update checks queued so far (they run on the app's single network thread). */
    static void finishChecks() throws Exception {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // The countdown is queued after any earlier checks, so await returns once they have run,
        // or after 15 s. Its result is ignored. Idling the main looper afterwards delivers
        // whatever those checks posted to the UI.
        tv.brivato.android.utils.ThreadPools.getNetworkExecutor().execute(done::countDown);
        done.await(15, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so callers can wait for a dialog to appear or assert
        // that none is up.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The release that the update data (update/gas.json) describes, newer than the app, is offered at start. */
    @Test
    public void newerVersionAtStartShowsTheDialogAndConfirmInstallsTheApk() throws Exception {
        // Storage is mounted first so the apk fetched after the confirm has somewhere to go.
        MineFragmentTest.mountStorage();
        Activity main = Launcher.startApp();
        idleUntil(() -> shownDialog() != null);
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        assertEquals("Faster downloads from the box",
                ((android.widget.TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        Context app = RuntimeEnvironment.getApplication();
        GlobalConfig config = GlobalConfig.getInstance(app);
        // The check stores the sid from the default update data, and stores update_time as today's
        // day string, the value the once-a-day rule compares against.
        assertEquals("7", config.getString("sid", ""));
        assertEquals(DateUtil.formatDay(System.currentTimeMillis()), config.getString("update_time", ""));

        dialog.findViewById(R.id.dialog_ok).performClick();
        idleUntil(() -> shadowOf((Application) app).peekNextStartedActivity() != null);
        Intent install = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent points at a file named after version 2, and a notification must
        // exist under id 20140910.
        assertTrue(install.getData().getPath().endsWith("/brivato_2.apk"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(20140910));
    }

    /** A forced release: Update keeps the dialog open on its downloading view until the installer opens. */
    @Test
    public void forcedUpdateKeepsTheDialogOnItsDownloadingViewAndInstallsTheApk() throws Exception {
        MineFragmentTest.mountStorage();
        server.publish(offer(2, 3));
        Launcher.startApp();
        idleUntil(() -> shownDialog() != null);
        Dialog dialog = shownDialog();
        // A forced offer's dialog opens with layout 2 hidden. Update swaps to layout 2 and keeps
        // the dialog open, and the dialog is gone only after the installer intent has started and
        // the looper has been idled.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_layout_2).getVisibility());
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_layout_1).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_layout_2).getVisibility());
        idleUntil(() -> shadowApp.peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowApp.getNextStartedActivity().getType());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void normalOfferIsShownOnceADayForcedOfferAlwaysAndItsCancelEndsTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Writing today's day into update_time before start marks the normal offer as already
        // shown today, so the check records updateItem but no dialog appears.
        GlobalConfig.getInstance(app).putString("update_time", DateUtil.formatDay(System.currentTimeMillis()));
        server.publish(offer(2, 1));
        Activity main = Launcher.startApp();
        UpdateManager manager = UpdateManager.getInstance();
        finishChecks();
        assertNotNull(manager.updateItem);
        assertNull(shownDialog());
        GlobalConfig config = GlobalConfig.getInstance(app);
        // Even with no dialog shown, the check saves the published sid, the first ad entry's
        // number as ad_local_insert_number, and the ad_splash value 4.
        assertEquals("s-42", config.getString("sid", ""));
        assertEquals("3", config.getString("ad_local_insert_number", ""));
        assertEquals(4, config.getInt("ad_splash", 0));

        server.publish(offer(2, 3));
        // updateItem is cleared by hand before checking again with a forced offer. Type 3 shows a
        // dialog even though update_time is today, and its cancel finishes the main activity.
        manager.updateItem = null;
        manager.checkUpdate();
        idleUntil(() -> shownDialog() != null);
        shownDialog().findViewById(R.id.dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsShowTheBadgeOnlyForANewerVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        server.publish(offer(1, 1));
        tv.brivato.android.main.mine.activity.ConfigActivity config =
                org.robolectric.Robolectric.buildActivity(tv.brivato.android.main.mine.activity.ConfigActivity.class).setup().get();
        View badge = config.findViewById(R.id.config_upgrade_badge);
        // finishChecks waits for any check queued while the settings screen started. Version 1 is
        // not newer, so the badge stays hidden and updateItem stays null.
        finishChecks();
        assertEquals(View.GONE, badge.getVisibility());
        assertNull(UpdateManager.getInstance().updateItem);

        server.publish(offer(2, 1));
        UpdateManager.getInstance().checkUpdate();
        // Version 2 is newer, so the badge turns visible once the check's result reaches the main
        // looper.
        idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
