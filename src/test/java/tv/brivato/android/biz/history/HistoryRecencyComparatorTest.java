/*
 * Checks that HistoryRecencyComparator sorts watch history by cTime, newest first, across extreme
 * values and a tie.
 */
package tv.brivato.android.biz.history;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HistoryRecencyComparatorTest {

    private static WatchHistoryItem item(String id, long cTime) {
        return new WatchHistoryItem(id, id, 1, 0L, "movie", cTime);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sortsNewestFirstWithoutOverflowAndKeepsTiesInOrder() {
        // "a" and "b" share cTime 10. List.sort is a stable sort, so they stay in input order as
        // long as the comparator returns 0 for the tie.
        List<WatchHistoryItem> items = new ArrayList<WatchHistoryItem>(Arrays.asList(
                item("old", Long.MIN_VALUE), item("a", 10L), item("new", Long.MAX_VALUE), item("b", 10L)));

        items.sort(new HistoryRecencyComparator());

        assertEquals("new", items.get(0).getId());
        assertEquals("a", items.get(1).getId());
        assertEquals("b", items.get(2).getId());
        assertEquals("old", items.get(3).getId());
    }
}
