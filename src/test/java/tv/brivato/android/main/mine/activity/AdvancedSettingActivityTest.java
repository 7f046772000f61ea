/*
 * Drives the advanced settings screen under Robolectric, reached the way a user reaches it from
 * the settings screen, and checks that its toggles write through to GlobalConfig. The install and
 * auto-delete rows flip their stored flags at once. The phone-storage row flips only after a
 * confirmation popup, and that confirmation also wipes saved downloads: the file on disk, its
 * OilFile record and the downloaded size of the OilData. The test seeds one downloaded file before
 * opening the screen, confirms through ConfigActivityTest.confirmPopup, then waits for background
 * work before asserting.
 */
package tv.brivato.android.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.R;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.db.OilFile;
import tv.brivato.android.modules.preferences.GlobalConfig;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingActivityTest {

    /**
     * Clicks the advance row on a freshly set-up ConfigActivity and builds AdvancedSettingActivity
     * from the intent that click started, so the screen gets the same extras the real navigation
     * passes.
     */
    private static AdvancedSettingActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        config.findViewById(R.id.check_advance).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AdvancedSettingActivity.class, intent).setup().get();
    }

    @Test
    public void switchingStorageWithDownloadsClearsThemAfterConfirm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty temp file is enough, since the test only checks that it gets deleted.
        File file = File.createTempFile("movie", ".mp4");
        new FileOutputStream(file).close();
        OilFile oilFile = new OilFile();
        oilFile.setId("file-1");
        oilFile.setResourceId("MOV-1");
        oilFile.setLocalFile(file.getAbsolutePath());
        // The OilFile and the OilData share the resource id MOV-1, which ties the file on disk to
        // the download record whose size should be reset.
        OilBiz.getInstance(app).saveOilFile(oilFile);
        OilData data = new OilData();
        data.setId("oil-1");
        data.setResourceId("MOV-1");
        // A nonzero size of 1000 lets the final check tell a reset to 0 apart from an untouched
        // record.
        data.setHasOilSize(1000L);
        OilBiz.getInstance(app).saveOilData(data);

        AdvancedSettingActivity activity = open();
        GlobalConfig config = GlobalConfig.getInstance(app);
        // The current values are read first, so the asserts expect a flip from whatever is stored
        // rather than a fixed value.
        boolean install = config.getBoolean("immediate_install", false);
        boolean autoDelete = config.getBoolean("auto_delete_apk", false);
        boolean phone = config.getBoolean("phone_storage", false);
        activity.findViewById(R.id.set_install_immediately_container).performClick();
        activity.findViewById(R.id.set_auto_delete_container).performClick();
        assertEquals(!install, config.getBoolean("immediate_install", false));
        assertEquals(!install, activity.immediateInstallBox.isChecked());
        assertEquals(!autoDelete, config.getBoolean("auto_delete_apk", false));

        activity.findViewById(R.id.set_phone_slot_container).performClick();
        // Before confirmation the phone-storage flag is unchanged, because the click only opens
        // the popup.
        assertEquals(phone, config.getBoolean("phone_storage", false));
        ConfigActivityTest.confirmPopup();
        // Queues a countdown behind the clearing work on AsyncTask's serial executor, which runs
        // tasks one at a time in order. The latch therefore opens only after the earlier tasks are
        // done, or after 5 seconds at most.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        // Runs the callbacks that the background work posted to the main thread, such as the
        // checkbox update asserted below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(!phone, config.getBoolean("phone_storage", false));
        assertEquals(!phone, activity.phoneStorageBox.isChecked());
        assertFalse(file.exists());
        assertTrue(OilBiz.getInstance(app).queryAllOilFiles().isEmpty());
        assertEquals(0L, OilBiz.getInstance(app).queryOilDataById("oil-1").getHasOilSize());
    }
}
