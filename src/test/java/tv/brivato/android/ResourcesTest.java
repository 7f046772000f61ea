/*
 * Pins fixed integer IDs, written literally in code, to the resources they are meant to name. If a
 * resource change shifts those IDs, this test fails.
 */
package tv.brivato.android;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numbers written literally in the code resolve to the resources aapt builds. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void literalNumbersNameTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Each ID is checked by its entry name, so an ID pointing at a different resource of the
        // same type still fails.
        assertEquals("btn_check", res.getResourceEntryName(2131558828));
        assertEquals("ic_launcher", res.getResourceEntryName(2130837707));
        assertEquals("activity_hotspot_select", res.getResourceEntryName(2130903075));
        // The string and the dimension are compared by value with the ones reached through R
        // fields, not by entry name.
        assertEquals(res.getString(R.string.confirm), res.getString(2131099808));
        assertEquals(res.getDimensionPixelSize(R.dimen.dimen_10), res.getDimensionPixelSize(2131165329));
    }
}
