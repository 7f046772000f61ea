/*
 * Checks that FileItem equality and hashing depend on the absolute path alone, with null counted
 * as one path value.
 */
package tv.brivato.android.modules.hotspot.action.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class FileItemTest {

    @Test
    public void identityIsTheAbsolutePathAlone() {
        Set<FileItem> items = new HashSet<FileItem>();
        items.add(new FileItem("/sd/a.mp4", "a.mp4", "a", 1L));
        items.add(new FileItem("/sd/a.mp4", "x/a.mp4", "other", 2L));
        items.add(new FileItem("/sd/b.mp4", "a.mp4", "a", 1L));
        items.add(new FileItem(null, "n", "n", 0L));
        items.add(new FileItem(null, "m", "m", 9L));

        // Five adds make three entries: two with "/sd/a.mp4", one with "/sd/b.mp4", and two with
        // null paths.
        assertEquals(3, items.size());
        // A null path is not equal to a set path, even when every other field matches.
        assertNotEquals(new FileItem(null, "n", "n", 0L), new FileItem("/sd/a.mp4", "n", "n", 0L));
    }
}
