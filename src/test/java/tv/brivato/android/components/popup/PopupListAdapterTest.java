/*
 * Builds a PopupListAdapter over two TypeItems whose last arguments are 11 and 22. It makes row 0
 * with no view to reuse, then hands that row back as the convertView for position 1 and expects
 * the returned view's id to be 22.
 */
package tv.brivato.android.components.popup;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.components.popupwindow.TypeItem;

@RunWith(RobolectricTestRunner.class)
public class PopupListAdapterTest {

    /** A recycled row takes the menu id of the item it now shows. */
    @Test
    public void aRecycledRowCarriesItsNewItemsId() {
        ArrayList<TypeItem> items = new ArrayList<>();
        items.add(new TypeItem("Movies", 0, 11));
        items.add(new TypeItem("Games", 0, 22));
        PopupListAdapter adapter = new PopupListAdapter(RuntimeEnvironment.getApplication(), items, 0);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Row 0 is made fresh, so only reusing it for position 1 shows whether the id is set again
        // on every bind rather than only when the view is created.
        View row = adapter.getView(0, null, parent);
        assertEquals(22, adapter.getView(1, row, parent).getId());
    }
}
