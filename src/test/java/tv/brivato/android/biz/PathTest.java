/*
 * Checks Path values: prefix folders join into a relative path ending in a separator, no value
 * starts with a separator, and MP4 is the bare name "mp4".
 */
package tv.brivato.android.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Test;

public class PathTest {

    @Test
    public void prefixFoldersJoinDirectlyAndOthersAreBareRelativeNames() {
        assertEquals("lib" + File.separator + "poster" + File.separator + "3f" + File.separator,
                Path.LIB.getPath() + Path.DEFAULT_POSTER.getPath() + "3f" + File.separator);
        for (Path path : Path.values()) {
            assertFalse(path.name(), path.getPath().startsWith(File.separator));
        }
        assertEquals("mp4", Path.MP4.getPath());
    }
}
