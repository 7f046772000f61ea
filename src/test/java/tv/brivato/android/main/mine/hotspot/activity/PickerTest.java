/*
 * Checks the hotspot picker end to end. Two local files of 3000 and 2000 bytes are added, the
 * picker is opened from the hub, one row and then all rows are selected, and sharing opens
 * PhoneShareApkActivity. SharingHost is installed before each test and shut down after it.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.brivato.android.R;
import tv.brivato.android.main.wifi.hotspot.HotSpotResourceActivity;
import tv.brivato.android.modules.hotspot.SharingHost;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private SharingHost host;

    @Before
    public void setUp() throws Exception {
        host = SharingHost.install();
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    @Test
    public void picksLocalFilesAndSharesThem() throws Exception {
        HotSpotSelectActivity hub = SharingFlow.openHub();
        String clip = SharingFlow.localFileId(SharingFlow.addLocalFile("clip.mp4", 3000));
        String song = SharingFlow.localFileId(SharingFlow.addLocalFile("song.mp3", 2000));
        hub.findViewById(R.id.hot_spot_share).performClick();
        HotSpotResourceActivity picker = SharingFlow.follow(hub, HotSpotResourceActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.lsv_resource_list);
        // The list may fill after the picker opens, so the test waits until both files are listed.
        SharingFlow.await(() -> list.getAdapter().getCount() == 2, 10);
        Button share = (Button) picker.findViewById(R.id.btn_resource_share);
        String label = picker.getString(R.string.hotspot_resource_share);

        list.performItemClick(null, 0, 0);
        // The share button shows its label followed by the selected count in parentheses, so
        // select-all must raise it from 1 to 2.
        assertEquals(label + " (1)", share.getText().toString());
        picker.findViewById(R.id.btn_resource_select_all).performClick();
        assertEquals(label + " (2)", share.getText().toString());
        share.performClick();

        PhoneShareApkActivity sender = SharingFlow.follow(picker, PhoneShareApkActivity.class);
        String shared = sender.getIntent().getStringExtra("list");
        // The list extra is checked as text: both file ids are present, along with a size of 5000,
        // which is 3000 + 2000.
        assertTrue(shared, shared.contains(clip) && shared.contains(song) && shared.contains("\"size\":5000"));
        // The picker finishes once it hands off to the sender screen.
        assertTrue(picker.isFinishing());
    }
}
