/*
 * Checks NameFilter as a java.io filename filter: listing a temporary folder keeps every name that
 * contains the keyword in any case and at any position, and drops the rest.
 */
package tv.brivato.android.main.localFiles;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NameFilterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsFilesWhoseNameContainsKeywordIgnoringCase() throws Exception {
        tmp.newFile("a.MP4");
        tmp.newFile("b.mp4.part");
        tmp.newFile("c.mp3");

        String[] names = tmp.getRoot().list(new NameFilter("Mp4"));
        // File.list returns names in no set order, so they are sorted before the array comparison.
        Arrays.sort(names);

        assertArrayEquals(new String[] {"a.MP4", "b.mp4.part"}, names);
    }
}
