/*
 * Checks that OnlineFilterAdapter moves its highlight correctly after its category data is
 * replaced by a shorter list. The test highlights index 4 of five filters, then swaps in two
 * filters and highlights index 1.
 */
package tv.brivato.android.main.wifi.onlineBox.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.entities.onlineBox.OnlineFilterBase;

@RunWith(RobolectricTestRunner.class)
public class OnlineFilterAdapterTest {

    /**
     * This builds count filters with ids 0 to count-1 and names "Filter i", so filters(2) gives
     * ids 0 and 1.
     */
    private static List<OnlineFilterBase> filters(int count) {
        List<OnlineFilterBase> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            OnlineFilterBase filter = new OnlineFilterBase();
            filter.setId(i);
            filter.setName("Filter " + i);
            list.add(filter);
        }
        return list;
    }

    /** After a later item was highlighted, a shorter category list can take a new highlight. */
    @Test
    public void aShorterCategoryListTakesANewHighlight() {
        OnlineFilterAdapter adapter = new OnlineFilterAdapter(RuntimeEnvironment.getApplication());
        adapter.addData(filters(5));
        // Index 4 is the last of the five items, so the earlier highlight lies beyond the end of
        // the later two-item list.
        adapter.changeTextCheck(4);

        List<OnlineFilterBase> shorter = filters(2);
        adapter.changeCateData(shorter);
        adapter.changeTextCheck(1);
        // The checked flags are read from the shorter list's own objects, so the adapter must mark
        // the items it was handed.
        assertTrue(shorter.get(1).isChecked());
        assertFalse(shorter.get(0).isChecked());
    }
}
