package tv.brivato.android.components.oil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlayerBox;
import tv.brivato.android.Launcher;
import tv.brivato.android.SdCard;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.oil.aidl.OilItem;

/** Pause, resume and delete of a running box download through OilManager, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class OilControlTest {
    /**
     * The file the stub box serves for this movie; the resume test compares the finished download
     * with it byte for byte.
     */
    static final File SERVED = new File("stubs/server/data/player/files/MOV-9001-1.mp4");

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        PlayerBox.get().cutAfter(-1);
        StandIns.onWifi("\"Brivato#a1B2c3\"");
    }

    @After
    public void tearDown() {
        // The tests let a held answer go on with release(), so calling it here keeps a box held by
        // startHeldDownload from staying held into the next test.
        PlayerBox.get().release();
    }

    /** A running download paused through cancelOilItems keeps its part; resumed, it goes on by Range. */
    @Test
    public void runningDownloadPausesAndResumesFromItsPart() throws Exception {
        Activity main = startHeldDownload();
        OilManager manager = OilManager.getInstance(main);

        manager.cancelOilItems(Collections.singletonList("MOV-9001"));
        // The pause settles in the background, so the test waits up to 10 s for the row's status
        // to reach 3 and for the manager to report no download running.
        StandIns.waitFor(() -> status(main) == 3 && !manager.isOiling(), 10000);
        OilData paused = OilBiz.getInstance(main).queryOilDataById("MOV-9001");
        // The paused row must carry error code 0.
        assertEquals(0, paused.getErrorCode());
        // The box is let go only after the pause has settled, so the null check below shows that
        // the paused download did not finish on its own.
        PlayerBox.get().release();
        assertNull(new MovieResourceManager(main).getMovieDto("MOV-9001"));

        // The resume is built from the stored row of the paused download, not from a fresh movie
        // item.
        manager.startOilItems(Collections.singletonList(new OilItem(paused)));
        MovieResourceManager movies = new MovieResourceManager(main);
        StandIns.waitFor(() -> movies.getMovieDto("MOV-9001") != null, 20000);
        // The last request must ask for bytes from a nonzero offset to the end, such as
        // "bytes=20480-". A restart at "bytes=0-" fails the match, and the header itself is the
        // failure message.
        assertTrue(PlayerBox.get().lastRange(), PlayerBox.get().lastRange().matches("bytes=[1-9][0-9]*-"));
        // The part kept at the pause and the resumed tail must join into exactly the served file.
        assertArrayEquals(Files.readAllBytes(SERVED.toPath()), Files.readAllBytes(
                new File(movieDir(), "MOV-9001-1.mp4").toPath()));
    }

    /** A running download deleted through deleteOilItems stops and its row is gone. */
    @Test
    public void runningDownloadIsDeleted() throws Exception {
        Activity main = startHeldDownload();
        OilManager manager = OilManager.getInstance(main);

        manager.deleteOilItems(Collections.singletonList("MOV-9001"));
        // The row's removal and the manager going idle are awaited separately, so neither is
        // assumed to finish at the same moment as the other.
        StandIns.waitFor(() -> OilBiz.getInstance(main).queryOilDataById("MOV-9001") == null, 10000);
        StandIns.waitFor(() -> !manager.isOiling(), 10000);
        assertNull(new MovieResourceManager(main).getMovieDto("MOV-9001"));
    }

    /** Starts the box movie with the box holding its answer after 20000 bytes. */
    public static Activity startHeldDownload() throws Exception {
        // The SD card is mounted after the app starts and before the download begins, and the box
        // is told to hold before startOil so the transfer cannot run to the end.
        Activity main = Launcher.startApp();
        SdCard.mount();
        PlayerBox.get().holdAfter(20000);
        OilManager.getInstance(main).startOil(new OilItem[] {BoxDownloadTest.movie()}, null);
        // Returns only when the row is at status 2 and the movie folder holds at least 20000
        // bytes, so callers act on a transfer that is still running and already has data on disk.
        StandIns.waitFor(() -> status(main) == 2 && partLength() >= 20000, 20000);
        return main;
    }

    /** Where the app keeps the movie's files on the SD card. */
    public static File movieDir() {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/tv.brivato.android/files/mp4/MOV-9001");
    }

    /**
     * Gives -1 when no row exists, so waits can tell a deleted download from any stored status.
     */
    public static int status(Activity main) {
        OilData data = OilBiz.getInstance(main).queryOilDataById("MOV-9001");
        return data == null ? -1 : data.getStatus();
    }

    /**
     * Sums the lengths of every file in the movie folder. listFiles gives null before the folder
     * exists, and the sum is then 0, so a wait can start before the download has made the folder.
     */
    static long partLength() {
        File[] files = movieDir().listFiles();
        long length = 0;
        if (files != null) {
            for (File file : files) {
                length += file.length();
            }
        }
        return length;
    }
}
