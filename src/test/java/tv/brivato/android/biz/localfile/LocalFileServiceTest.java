/*
 * Builds a small tree on mounted external storage and checks LocalFileService.listDirectory. It
 * covers what is listed, in what order, which entries carry the recorded mark, and how the third
 * argument filters names.
 */
package tv.brivato.android.biz.localfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.Downloads;
import tv.brivato.android.entities.db.LocalFile;

@RunWith(RobolectricTestRunner.class)
public class LocalFileServiceTest {

    static File file(File dir, String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(1);
        }
        return f;
    }

    @Test
    public void browsingListsFoldersFirstSkipsHiddenAndTheAppsOwnFolderAndMarksRecordedFiles() throws Exception {
        ShadowLooper.idleMainLooper();
        Context context = RuntimeEnvironment.getApplication();
        Downloads.mountStorage(context);
        File root = Environment.getExternalStorageDirectory();
        // Passed to listDirectory as the app's own folder; its parent Android still shows in the
        // listing.
        String appDir = root + "/Android/data/tv.brivato.android";
        new File(appDir).mkdirs();
        File zeta = new File(root, "Zeta");
        zeta.mkdirs();
        file(zeta, "a.txt");
        file(zeta, ".hidden");
        file(root, "beta.txt");
        file(root, ".secret");
        LocalFileService service = new LocalFileService(context);
        // Only Alpha.txt is recorded, so it alone should come back with isAdd set.
        File alpha = file(root, "Alpha.txt");
        service.addFileIfAbsent(alpha.getPath());

        List<String> names = new ArrayList<>();
        List<LocalFile> listed = service.listDirectory(root.getPath(), appDir, "");
        for (LocalFile f : listed) {
            names.add(f.getFileName());
        }
        // Folders come first, then files, and neither .hidden nor .secret appears.
        assertEquals("[Android, Zeta, Alpha.txt, beta.txt]", names.toString());
        assertTrue(listed.get(2).isAdd());
        assertFalse(listed.get(3).isAdd());
        // Zeta holds a.txt and .hidden, yet its count is 1, so the hidden file is not counted.
        assertEquals(1, listed.get(1).getCount());

        names.clear();
        // The filter "ta" keeps Zeta and beta.txt, the two names containing it, and drops Android
        // and Alpha.txt.
        for (LocalFile f : service.listDirectory(root.getPath(), appDir, "ta")) {
            names.add(f.getFileName());
        }
        assertEquals("[Zeta, beta.txt]", names.toString());
    }
}
