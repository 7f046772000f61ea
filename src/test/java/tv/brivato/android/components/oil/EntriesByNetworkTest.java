package tv.brivato.android.components.oil;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;

/**
 * Which queue rows can be started on the current network (the downloads screen shows the others
 * with the "use the box's Wi-Fi" icon): box (JYB) items on the box's Wi-Fi, other Wi-Fi and mobile
 * data, hotspot items only on the hotspot, nothing without a network or on USB.
 */
@RunWith(RobolectricTestRunner.class)
public class EntriesByNetworkTest {

    @Test
    public void downloadableFollowsTheNetwork() {
        // updateEntriesByNetwork reads the network set through NetworkUtils.setCurrentType, so
        // every case sets it first.
        OilManager manager = OilManager.getInstance(RuntimeEnvironment.getApplication());
        LinkedHashMap<String, OilEntry> entries = new LinkedHashMap<>();
        // Only the network type differs between the two rows, so it alone decides whether each can
        // start.
        entries.put("box", entry("box", NetworkType.JYB));
        entries.put("hotspot", entry("hotspot", NetworkType.HOTSPOT));

        assertDownloadable(manager, entries, NetworkType.WIFI, true, false);
        assertDownloadable(manager, entries, NetworkType.MOBILE, true, false);
        assertDownloadable(manager, entries, NetworkType.HOTSPOT, false, true);
        assertDownloadable(manager, entries, NetworkType.JYB, true, false);
        assertDownloadable(manager, entries, NetworkType.NONE, false, false);
        assertDownloadable(manager, entries, NetworkType.USB, false, false);
    }

    /**
     * Sets the network, re-evaluates the rows in place, then checks both; the network name in the
     * message shows which case failed.
     */
    private static void assertDownloadable(OilManager manager, LinkedHashMap<String, OilEntry> entries,
            NetworkType network, boolean box, boolean hotspot) {
        NetworkUtils.setCurrentType(network);
        manager.updateEntriesByNetwork(entries);
        assertEquals(network + " box", box, entries.get("box").isDownloadable());
        assertEquals(network + " hotspot", hotspot, entries.get("hotspot").isDownloadable());
    }

    private static OilEntry entry(String id, NetworkType type) {
        return new OilEntry(new OilItem(id, id, id, 1000, 0, 0, null, false, null, type.getCode(), null));
    }
}
