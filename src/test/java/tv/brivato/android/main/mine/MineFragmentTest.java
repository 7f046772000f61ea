/*
 * Tests the Mine tab: its free-storage text, the pages its entries open, the one-time new badge on
 * the hotspot share entry, and the reserve kept off the free space shown. mountStorage announces
 * mounted storage the way the platform does, openMineTab starts the app and switches tabs, and
 * waitForTextChange polls a view while the looper runs. MineFavoriteTest reuses openMineTab. After
 * each click, the started activity is read from the application's shadow.
 */
package tv.brivato.android.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.main.login.activity.RegistVerifyActivity;
import tv.brivato.android.main.mine.activity.ConfigActivity;
import tv.brivato.android.main.mine.activity.DownloadActivity;
import tv.brivato.android.main.mine.activity.MineFavoriteActivity;
import tv.brivato.android.main.mine.activity.MineHistoryActivity;
import tv.brivato.android.main.mine.hotspot.activity.HotSpotSelectActivity;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.StorageManager;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** Mounts the phone's storage the way the platform announces it to the app. */
    public static void mountStorage() {
        // Setting the state alone is not enough: the broadcast, delivered when the looper idles,
        // tells any registered receiver that storage is now mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app and taps the Mine tab. */
    public static Activity openMineTab() throws Exception {
        Activity main = Launcher.startApp();
        main.findViewById(R.id.mine_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Idles the main looper until the view's text ends otherwise than {@code old} (5 s at most). */
    static void waitForTextChange(TextView view, String old) throws InterruptedException {
        // The loop stops once the text no longer ends with old, or after 5000 ms without failing,
        // so a timeout shows up in the caller's assertions. Sleeping 20 ms between idles gives
        // background work time to post its result.
        long end = System.currentTimeMillis() + 5000;
        while (view.getText().toString().endsWith(old) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Class<?> clickAndGetStarted(Activity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when no activity was started or the intent names no component, so the
        // caller's assertEquals fails with null instead of throwing here.
        return started == null ? null : started.getComponent() == null ? null
                : classOf(started.getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A started class name that cannot be loaded becomes a test failure.
            throw new AssertionError(e);
        }
    }

    @Test
    public void mineTabShowsStorageAndOpensItsEntries() throws Exception {
        Activity main = openMineTab();
        mountStorage();
        TextView free = main.findViewById(R.id.capacity_right);
        // The text can still end with 0.0KB before the storage size is read, so the test waits for
        // it to change before asserting.
        waitForTextChange(free, " 0.0KB");
        assertTrue(free.getText().toString(), free.getText().toString().startsWith("Storage free"));
        assertFalse(free.getText().toString(), free.getText().toString().endsWith(" 0.0KB"));
        // The badge on the share entry shows until that entry is opened; opening it hides the
        // badge and stores show_new_at_share_app as false in GlobalConfig.
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_share_hostpot_new).getVisibility());

        assertEquals(RegistVerifyActivity.class, clickAndGetStarted(main, R.id.phone_number_text));
        assertEquals(DownloadActivity.class, clickAndGetStarted(main, R.id.mine_download_layout));
        assertEquals(MineHistoryActivity.class, clickAndGetStarted(main, R.id.mine_watched_layout));
        assertEquals(MineFavoriteActivity.class, clickAndGetStarted(main, R.id.mine_favorite_layout));
        assertEquals(ConfigActivity.class, clickAndGetStarted(main, R.id.mine_settings_layout));
        assertEquals(HotSpotSelectActivity.class, clickAndGetStarted(main, R.id.my_share_hostpot));
        assertEquals(View.GONE, main.findViewById(R.id.my_share_hostpot_new).getVisibility());
        assertFalse(GlobalConfig.getInstance(main).getBoolean("show_new_at_share_app", true));
    }

    @Test
    public void freeSpaceKeepsA300MbReserve() throws Exception {
        Activity main = openMineTab();
        MineFragment fragment = (MineFragment) ((android.support.v4.app.FragmentActivity) main)
                .getSupportFragmentManager().findFragmentById(R.id.content);

        // no storage: the bar still gets a value of one byte
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        shadowOf(Looper.getMainLooper()).idle();
        // run is called directly on the test thread, so its result can be read on the next line.
        new StorageProgressTask(fragment).run();
        assertEquals(1f, fragment.freeStorageItem.value, 0f);

        mountStorage();
        long usable = StorageManager.getInstance().getCombinedUsableSpace(StorageManager.VolumeOpt.WRITE, false);
        new StorageProgressTask(fragment).run();
        // The value shown is the combined usable write space minus 300 * 1024 * 1024 = 314572800
        // bytes; the 16 MiB tolerance covers free space changing between the two reads.
        assertEquals(usable - 300L * 1024 * 1024, fragment.freeStorageItem.value, 16f * 1024 * 1024);
        // resId on the item picks the storage_free colour for the bar.
        assertEquals(R.color.storage_free, (int) fragment.freeStorageItem.resId);
    }
}
