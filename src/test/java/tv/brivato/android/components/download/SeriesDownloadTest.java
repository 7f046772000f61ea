/*
 * Runs an all-episodes download end to end. After the app starts and SdCard is mounted,
 * EpisodeDownloadHelper.download shows the episode picker, and a click on its all button queues
 * both episodes. The test polls until each saved file matches its served file in length, then
 * waits for the second episode's queue entry to be gone and for the series MovieDto to be stored.
 * It finishes by comparing the files byte for byte.
 */
package tv.brivato.android.components.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.PopupWindow;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PlayerBox;
import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.SdCard;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.oilListData.OilEpisodes;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.network.NetworkType;

/**
 * A whole series from the episode picker's "all" button: each episode is queued as its own item
 * ("MOV-9002-1", "MOV-9002-2") in one batch, both are fetched from the box and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesDownloadTest {
    /**
     * A relative path, resolved against the test's working directory. Both the length check and
     * the final byte comparison read from it.
     */
    static final File SERVED = new File("stubs/server/data/player/files");

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        PlayerBox.get().cutAfter(-1);
        StandIns.onWifi("\"Brivato#a1B2c3\"");
    }

    @Test
    public void wholeSeriesIsDownloaded() throws Exception {
        Activity main = Launcher.startApp();
        SdCard.mount();
        // The size 90112 is the sum of the two episode sizes, 40960 + 49152. The item is marked
        // with the JYB network code and BslOilBiz's package version.
        OilItem series = new OilItem("MOV-9002", "MOV-9002", "Harbour Lights", 90112, 0, 0, null, true,
                "bsldata/detail/MOV-9002.json", NetworkType.JYB.getCode(), BslOilBiz.PACKAGE_VERSION);
        List<OilEpisodes> episodes = new ArrayList<>();
        episodes.add(episode(1, 40960));
        episodes.add(episode(2, 49152));

        EpisodeDownloadHelper.download(main, series, episodes, MovieType.TV.getCode(), null);
        // The picker is taken as the latest popup, so download must already have shown it by the
        // time it returns.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.all_select_button).performClick();

        // Equal lengths are used as the sign that a file is finished; its content is checked
        // separately at the end.
        StandIns.waitFor(() -> saved(1) && saved(2), 30000);
        MovieResourceManager movies = new MovieResourceManager(main);
        // Both conditions are polled together: the queue entry for MOV-9002-2 must be gone and the
        // series record must be readable.
        StandIns.waitFor(() -> OilBiz.getInstance(main).queryOilDataById("MOV-9002-2") == null
                && movies.getMovieDto("MOV-9002") != null, 10000);
        MovieDto saved = movies.getMovieDto("MOV-9002");
        assertEquals("Harbour Lights", saved.getTitle());
        assertNotNull(movies.getMovieDetail("MOV-9002"));
        for (int ep = 1; ep <= 2; ep++) {
            // Each saved episode must equal its served file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(SERVED, "MOV-9002-" + ep + ".mp4").toPath()),
                    Files.readAllBytes(file(ep).toPath()));
        }
    }

    /**
     * Only the index and the size are set; the episode needs nothing else here.
     */
    private static OilEpisodes episode(int idx, long size) {
        OilEpisodes episode = new OilEpisodes();
        episode.setIdx(idx);
        episode.setSize(size);
        return episode;
    }

    /**
     * The expected location is the external storage directory, under the app's files/mp4/<series
     * id>/ folder.
     */
    private static File file(int ep) {
        return new File(Environment.getExternalStorageDirectory(),
                "Android/data/tv.brivato.android/files/mp4/MOV-9002/MOV-9002-" + ep + ".mp4");
    }

    /**
     * File.length() returns 0 for a missing file, so this stays false until the download writes
     * the full length.
     */
    private static boolean saved(int ep) {
        return file(ep).length() == new File(SERVED, "MOV-9002-" + ep + ".mp4").length();
    }
}
