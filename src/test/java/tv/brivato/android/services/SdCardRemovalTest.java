package tv.brivato.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.PlayerBox;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.components.oil.OilControlTest;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.db.OilData;

/**
 * The download service stops a running download when the SD card goes, as the system announces
 * it (VolumeRemovedEvent to RemoteService); the part is kept for a later resume.
 */
@RunWith(RobolectricTestRunner.class)
public class SdCardRemovalTest {

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        PlayerBox.get().cutAfter(-1);
        StandIns.onWifi("\"Brivato#a1B2c3\"");
    }

    @After
    public void tearDown() {
        PlayerBox.get().release();
    }

    @Test
    public void sdCardRemovalStopsTheRun() throws Exception {
        Activity main = OilControlTest.startHeldDownload();
        // The state is set before the broadcast, so the receivers see the card as removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        // Runs the broadcast and the service's stop before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertPausedWithItsPart(main);
    }

    /** The run stopped with the item paused, its part kept and saved, and nothing saved as downloaded. */
    static void assertPausedWithItsPart(Activity main) throws Exception {
        OilManager manager = OilManager.getInstance(main);
        // The status is stored a moment before the part's size: wait for both.
        StandIns.waitFor(() -> OilControlTest.status(main) == 3 && !manager.isOiling()
                && OilBiz.getInstance(main).queryOilDataById("MOV-9001").getHasOilSize() >= 20000, 10000);
        OilData paused = OilBiz.getInstance(main).queryOilDataById("MOV-9001");
        // The saved size must stay under 65536, so the run was stopped partway.
        assertTrue("saved " + paused.getHasOilSize(), paused.getHasOilSize() < 65536);
        // No movie record means nothing was saved as downloaded.
        assertNull(new MovieResourceManager(main).getMovieDto("MOV-9001"));
    }
}
