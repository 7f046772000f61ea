/*
 * Runs box-movie downloads end to end. A local server and Wi-Fi are set up before each test, a
 * movie OilItem is started through OilManager, and the test waits until MovieResourceManager holds
 * the movie before comparing the file on the SD card with SERVED. PlayerBox.cutAfter sets how many
 * bytes the server sends before breaking off, where -1 gives the whole file as the first test
 * shows. The resume test cuts at 20000 bytes, then starts the same item again uncut and checks the
 * Range header sent on the second fetch.
 */
package tv.brivato.android.components.oil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import com.j256.ormlite.dao.Dao;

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
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.network.NetworkType;

@RunWith(RobolectricTestRunner.class)
public class BoxDownloadTest {
    /**
     * The file the server sends for episode 1, read from the working directory. Its length and
     * bytes are the expected results.
     */
    static final File SERVED = new File("stubs/server/data/player/files/MOV-9001-1.mp4");

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        // No cut, so a download runs to the end unless a test sets one.
        PlayerBox.get().cutAfter(-1);
        StandIns.onWifi("\"Brivato#a1B2c3\"");
    }

    @After
    public void tearDown() {
        // Resets the cut after each test, since the resume test leaves it at 20000.
        PlayerBox.get().cutAfter(-1);
    }

    /** A box movie started from the player's download button is fetched by the download service and saved. */
    @Test
    public void boxMovieIsDownloadedAndSaved() throws Exception {
        Activity main = Launcher.startApp();
        SdCard.mount();
        OilManager.getInstance(main).startOil(new OilItem[] {movie()}, null);
        MovieResourceManager movies = new MovieResourceManager(main);
        // Polls until the movie record exists, with a limit of 20000.
        StandIns.waitFor(() -> movies.getMovieDto("MOV-9001") != null, 20000);

        MovieDto saved = movies.getMovieDto("MOV-9001");
        assertEquals("Northern Sky", saved.getTitle());
        // the record is saved again with the downloaded episode's size
        StandIns.waitFor(() -> new MovieResourceManager(main) {
            long savedSize() throws java.sql.SQLException {
                Dao<Movie, String> dao = databaseHelper.getDao(Movie.class);
                return dao.queryForId("MOV-9001").getOilSize();
            }
        }.savedSize() == SERVED.length(), 10000);
        assertNotNull(movies.getMovieDetail("MOV-9001"));
        assertArrayEquals(Files.readAllBytes(SERVED.toPath()), Files.readAllBytes(downloaded(main).toPath()));
    }

    /**
     * Range resume: a download broken off half way is started again from the bytes already saved
     * ("Range: bytes=N-"), and the finished file equals the served one.
     */
    @Test
    public void brokenDownloadResumesFromTheSavedOffset() throws Exception {
        Activity main = Launcher.startApp();
        SdCard.mount();
        PlayerBox.get().cutAfter(20000);
        OilManager.getInstance(main).startOil(new OilItem[] {movie()}, null);
        StandIns.waitFor(() -> {
            OilData data = OilBiz.getInstance(main).queryOilDataById("MOV-9001");
            // The first run has ended once at least 20000 bytes are recorded and the status has
            // moved off 1.
            return data != null && data.getHasOilSize() >= 20000 && data.getStatus() != 1;
        }, 20000);
        File part = partFile(main);
        // Exactly one file is in the movie folder, and its length equals the cut, so it holds the
        // bytes the second start resumes from.
        assertEquals(20000, part.length());

        PlayerBox.get().cutAfter(-1);
        OilManager.getInstance(main).startOil(new OilItem[] {movie()}, null);
        MovieResourceManager movies = new MovieResourceManager(main);
        StandIns.waitFor(() -> movies.getMovieDto("MOV-9001") != null, 20000);
        // The second request asks from the saved length onward, 20000 bytes in, with an open end.
        assertEquals("bytes=20000-", PlayerBox.get().lastRange());
        assertArrayEquals(Files.readAllBytes(SERVED.toPath()), Files.readAllBytes(downloaded(main).toPath()));
    }

    /**
     * The finished episode, named like SERVED, inside the movie's folder.
     */
    private static File downloaded(Activity main) {
        return new File(movieDir(), "MOV-9001-1.mp4");
    }

    /** Where the app keeps the movie's files on the SD card. */
    private static File movieDir() {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/tv.brivato.android/files/mp4/MOV-9001");
    }

    /**
     * Fails unless the movie folder exists and holds exactly one file, then returns that file.
     * listFiles gives null for a missing folder, which assertNotNull catches.
     */
    private static File partFile(Activity main) {
        File[] files = movieDir().listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        return files[0];
    }

    /** The item as the players build it for a box movie (PlayerOverlay.onDownloadClick). */
    static OilItem movie() {
        // Both tests start this same item, so the second start in the resume test names the same
        // id MOV-9001 as the first.
        return new OilItem("MOV-9001", "MOV-9001", "Northern Sky", 65536, 0, 0, null, true,
                "bsldata/detail/MOV-9001.json", NetworkType.JYB.getCode(), BslOilBiz.PACKAGE_VERSION);
    }
}
