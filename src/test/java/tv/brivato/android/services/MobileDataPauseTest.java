package tv.brivato.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlayerBox;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.components.oil.OilControlTest;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.db.OilData;

/**
 * The download service pauses all on mobile data: the system's network change reaches
 * RemoteService.onEvent(ComponentBox) while downloading; the part is kept for a later resume.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileDataPauseTest {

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
    public void mobileDataPausesAll() throws Exception {
        Activity main = OilControlTest.startHeldDownload();
        StandIns.onMobile();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertPausedWithItsPart(main);
    }

    private static void assertPausedWithItsPart(Activity main) throws Exception {
        OilManager manager = OilManager.getInstance(main);
        StandIns.waitFor(() -> OilControlTest.status(main) == 3 && !manager.isOiling(), 10000);
        OilData paused = OilBiz.getInstance(main).queryOilDataById("MOV-9001");
        assertTrue("saved " + paused.getHasOilSize(), paused.getHasOilSize() >= 20000 && paused.getHasOilSize() < 65536);
        assertNull(new MovieResourceManager(main).getMovieDto("MOV-9001"));
    }
}
