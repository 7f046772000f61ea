/*
 * Checks that clicking the head's catalogue button, reached by reflection, loads the online
 * catalogue. The check expects four items with "The Long Way" first, pageIndex 4, and a request
 * for the filters JSON recorded by the server. firstTab walks the whole fragment tree through
 * collect and picks the OnlineResourceFragment whose filterType is 1. The test waits up to 20000
 * ms for that tab's onlineList before asserting.
 */
package tv.brivato.android.main.wifi.onlineBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import tv.brivato.android.Launcher;
import tv.brivato.android.StandIns;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class OnlineCatalogueTest {

    /** Off the box, the head's catalogue button opens the online catalogue: filter tabs and the newest first page. */
    @Test
    public void opensTheOnlineCatalogue() throws Exception {
        // The server is kept so its recorded requests can be checked at the end.
        StandInServer server = StandIns.server();
        StandIns.onMobile();
        MainActivity activity = (MainActivity) Launcher.startApp();
        HeadView head = activity.getHeadView();
        java.lang.reflect.Field f = HeadView.class.getDeclaredField("rightTwoBtn");
        f.setAccessible(true);
        ((View) f.get(head)).performClick();
        // firstTab is null until the tab is added, and onlineList is null until its first page
        // arrives; both must hold.
        StandIns.waitFor(() -> firstTab(activity) != null && firstTab(activity).onlineList != null, 20000);
        OnlineResourceFragment tab = firstTab(activity);
        assertEquals(4, tab.onlineList.getData().size());
        assertEquals("The Long Way", tab.onlineList.getData().get(0).getTitle());
        // pageIndex is expected to equal the item count of the loaded page, 4.
        assertEquals(4, tab.pageIndex);
        assertTrue(server.requests().contains("catalog.example/data/filters.json"));
    }

    private static OnlineResourceFragment firstTab(MainActivity activity) {
        List<Fragment> all = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), all);
        for (Fragment fr : all) {
            // Several OnlineResourceFragment tabs can exist; only the one with filterType 1 is
            // taken, and the rest are skipped.
            if (fr instanceof OnlineResourceFragment && ((OnlineResourceFragment) fr).filterType == 1) {
                return (OnlineResourceFragment) fr;
            }
        }
        return null;
    }

    /**
     * Adds every non-null fragment, then recurses into its child manager, so nested tabs are
     * included; a null list ends that branch.
     */
    private static void collect(List<Fragment> list, List<Fragment> into) {
        if (list == null) {
            return;
        }
        for (Fragment fr : list) {
            if (fr != null) {
                into.add(fr);
                collect(fr.getChildFragmentManager().getFragments(), into);
            }
        }
    }
}
