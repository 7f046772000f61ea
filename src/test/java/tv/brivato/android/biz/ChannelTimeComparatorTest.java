/*
 * Checks that ChannelTimeComparator orders list items by update time, largest first, including the
 * extreme long values where a subtraction-based compare would overflow.
 */
package tv.brivato.android.biz;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import tv.brivato.android.entities.vod.item.ListItem;

public class ChannelTimeComparatorTest {

    private static ListItem item(long updateTime) {
        ListItem item = new ListItem() {
        };
        item.setUpdateTime(updateTime);
        return item;
    }

    @Test
    public void sortsNewestUpdateFirstWithoutOverflow() {
        // MIN_VALUE and MAX_VALUE sit between ordinary values in the input, so the sort has to
        // carry them to opposite ends.
        List<ListItem> items = new ArrayList<ListItem>(Arrays.asList(
                item(5L), item(Long.MIN_VALUE), item(Long.MAX_VALUE), item(7L)));

        items.sort(new ChannelTimeComparator());

        assertEquals(Long.MAX_VALUE, items.get(0).getUpdateTime());
        assertEquals(7L, items.get(1).getUpdateTime());
        assertEquals(5L, items.get(2).getUpdateTime());
        assertEquals(Long.MIN_VALUE, items.get(3).getUpdateTime());
        // Equal update times must compare as 0.
        assertEquals(0, new ChannelTimeComparator().compare(item(3L), item(3L)));
    }
}
