/*
 * Checks the natural order of SortableSearchItem: ascending by time, and equal times by title.
 */
package tv.brivato.android.main.search.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SortableSearchItemTest {

    private static SortableSearchItem item(long time, String title) {
        SortableSearchItem item = new SortableSearchItem();
        item.setTime(time);
        item.setTitle(title);
        return item;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sortsOldestFirstThenByTitle() {
        List<SortableSearchItem> items = new ArrayList<SortableSearchItem>();
        items.add(item(Long.MAX_VALUE, "a"));
        items.add(item(5L, "b"));
        items.add(item(Long.MIN_VALUE, "z"));
        items.add(item(5L, "a"));

        // The raw cast lets Collections.sort use the type's own ordering. For this input the
        // expected result is MIN/z, 5/a, 5/b, MAX/a, so the extreme times must compare correctly
        // and the two items at time 5 fall back to their titles.
        Collections.sort((List) items);

        assertEquals(Long.MIN_VALUE, items.get(0).getTime());
        assertEquals("a", items.get(1).getTitle());
        assertEquals("b", items.get(2).getTitle());
        assertEquals(Long.MAX_VALUE, items.get(3).getTime());
    }
}
