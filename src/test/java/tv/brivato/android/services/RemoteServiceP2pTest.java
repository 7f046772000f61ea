/*
 * Runs the P2pImpl held by the app's RemoteService against a ProxiedHost serving 300 KiB of seeded
 * random bytes. It starts the task, checks the reported size, and polls until the download
 * completes. It then destroys the task, compares the file saved under the P2P folder in the
 * GCID-named directory, and deletes it.
 */
package tv.brivato.android.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import tv.brivato.android.ProxiedHost;
import tv.brivato.android.TestJApplication;
import tv.brivato.android.modules.p2p.P2pImpl;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceP2pTest {

    @Test
    public void p2pTaskDownloadsTheUrlIntoTheP2pFolderUnderItsGcid() throws Exception {
        // Lets start-up work finish so remoteService and its p2pImpl are in place.
        ShadowLooper.idleMainLooper();
        P2pImpl p2p = TestJApplication.remoteService.p2pImpl;
        byte[] movie = new byte[300 * 1024];
        // Seed 7 gives the same bytes on every run.
        new Random(7).nextBytes(movie);
        String url = "http://cdn.example/movies/42/movie.mp4";
        try (ProxiedHost host = new ProxiedHost().put("/movies/42/movie.mp4", movie)) {
            // Each of the engine calls checked in this test returns 0 on success.
            assertEquals(0, p2p.startDownloadTask(url));
            assertEquals(movie.length, p2p.getFileSize(url));
            // Polls at most 100 times at 50 ms, about five seconds, and stops early once all
            // 307200 bytes are counted.
            for (int i = 0; i < 100 && p2p.getDownloadSize(url) < movie.length; i++) {
                Thread.sleep(50);
            }
            // The task is destroyed before the saved file is read.
            assertEquals(0, p2p.destroyDownloadTask(url));

            // The folder is named by the URL's GCID, and the file keeps the URL's last segment,
            // movie.mp4.
            File dir = new File(AppUtils.getP2pDirDefault(StorageManager.VolumeOpt.READ), p2p.getGCid(url));
            assertArrayEquals(movie, Files.readAllBytes(new File(dir, "movie.mp4").toPath()));
            assertEquals(0, p2p.delete(url));
            // Deleting the URL removes the whole GCID folder, not just the file.
            assertFalse(dir.exists());
        }
    }
}
