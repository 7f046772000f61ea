/*
 * Checks that LocalFileNameSelector accepts a file name containing the keyword in any letter case,
 * rejects a name holding only part of the keyword, and accepts any name when the keyword is empty.
 */
package tv.brivato.android.main.localFiles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LocalFileNameSelectorTest {

    @Test
    public void acceptsNamesContainingKeywordIgnoringCase() {
        LocalFileNameSelector selector = new LocalFileNameSelector("Holiday");

        assertTrue(selector.accept(null, "my_HOLIDAY_2015.mp4"));
        assertFalse(selector.accept(null, "holi.mp4"));
        assertTrue(new LocalFileNameSelector("").accept(null, "anything.txt"));
    }
}
