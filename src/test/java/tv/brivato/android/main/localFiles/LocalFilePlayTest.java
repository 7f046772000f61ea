/*
 * Follows a video shared from another app from intent to playback. An ACTION_VIEW intent with a
 * file URI and the video/mp4 type must resolve to LocalFilePlayActivity. That activity then plays
 * the file, records it through LocalFileService and shows its length. Players.mediaFile builds a
 * real media file 8000 ms long, so the total time shown is 00:08.
 */
package tv.brivato.android.main.localFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tv.brivato.android.Players;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.TestJApplication;
import tv.brivato.android.biz.localfile.LocalFileService;

@RunWith(RobolectricTestRunner.class)
public class LocalFilePlayTest {

    /** A video shared from another app (ACTION_VIEW, file URI) is recorded as a local file and played. */
    @Test
    public void sharedVideoIsRecordedAndPlayed() throws Exception {
        Activity app = null;
        File video = Players.mediaFile(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Movies/clip.mp4"), 8000);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/mp4");
        // Resolving through the package manager checks the manifest's intent filter as well as the
        // class, so a filter that no longer matches video/mp4 file URIs fails here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(LocalFilePlayActivity.class.getName(), info.activityInfo.name);

        ShadowLooper.idleMainLooper(); // the app's process starts before the screen
        Activity player = Robolectric.buildActivity(LocalFilePlayActivity.class, view).setup().get();
        // The video surface is reported as created before the test polls the shared playback
        // service, for at most 10000 ms, until it reports playing.
        Players.surfaceCreated(player);
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);

        assertEquals(video.getPath(), TestJApplication.playbackService.getUrl());
        assertNotNull(new LocalFileService(player).findByPath(video.getPath()));
        assertEquals("00:08", ((TextView) player.findViewById(R.id.total_time_text)).getText().toString());
    }
}
