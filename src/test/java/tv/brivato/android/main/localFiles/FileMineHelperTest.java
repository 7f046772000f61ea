package tv.brivato.android.main.localFiles;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class FileMineHelperTest {

    @Test
    public void mimeTypeComesFromLastExtensionIgnoringCase() {
        assertEquals("video/mp4", FileMineHelper.getMimeType(new File("/sd/Movie.MP4")));
        // Only the last extension counts, so a.tar.gz is looked up by "gz".
        assertEquals("application/x-gzip", FileMineHelper.getMimeType(new File("/sd/a.tar.gz")));
        assertEquals("*/*", FileMineHelper.getMimeType(new File("/sd/a.unknown")));
        assertEquals("*/*", FileMineHelper.getMimeType(new File("/sd.dir/README")));
        assertEquals("*/*", FileMineHelper.getMimeType(new File("/sd/trailing.")));
    }
}
