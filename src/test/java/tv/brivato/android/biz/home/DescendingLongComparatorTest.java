/*
 * Checks that DescendingLongComparator puts the largest value first across the full long range.
 */
package tv.brivato.android.biz.home;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DescendingLongComparatorTest {

    @Test
    public void sortsLargestFirstAcrossTheFullRange() {
        // Both extremes and a duplicate 3 are mixed in to catch overflow and ties.
        List<Long> days = new ArrayList<Long>(Arrays.asList(3L, Long.MIN_VALUE, 20170101L, Long.MAX_VALUE, 3L));

        days.sort(new DescendingLongComparator());

        assertEquals(Arrays.asList(Long.MAX_VALUE, 20170101L, 3L, 3L, Long.MIN_VALUE), days);
    }
}
