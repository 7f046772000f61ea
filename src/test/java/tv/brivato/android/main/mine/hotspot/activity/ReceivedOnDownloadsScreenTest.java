/*
 * Runs a full receive over the hotspot on one device and then checks the downloads screen. The
 * test goes from the main screen to the hotspot hub, shares one local file and receives it through
 * HotSpotDownloadActivity until the finish toast shows. After that it opens DownloadActivity from
 * the main screen. SharingFlow carries the steps between screens, and the SharingHost that setUp
 * installs is shut down after every test.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.mine.activity.DownloadActivity;
import tv.brivato.android.main.mine.oillist.DownloadFragment;
import tv.brivato.android.modules.hotspot.SharingHost;

/** What the downloads screen shows of a receive over the hotspot (both phones are this one). */
@RunWith(RobolectricTestRunner.class)
public class ReceivedOnDownloadsScreenTest {
    /**
     * Created fresh for each test and shut down afterwards, so no serving state carries between
     * tests.
     */
    private SharingHost host;

    @Before
    public void setUp() throws Exception {
        host = SharingHost.install();
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    /**
     * A receive keeps no queue rows and, once over, no prompt on the queue tab; received local
     * files are not among the downloaded tab's kinds (which hold the first start's tutorial).
     */
    @Test
    public void aFinishedReceiveLeavesNoQueueRowsOrPrompt() throws Exception {
        Activity main = Launcher.startApp();
        main.findViewById(R.id.mine_tab).performClick();
        // Pending main-thread work runs first, so the mine tab's views exist before the hotspot
        // entry is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.my_share_hostpot).performClick();
        HotSpotSelectActivity hub = Robolectric.buildActivity(HotSpotSelectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // A local file of 3000 bytes is the only thing shared.
        SharingFlow.addLocalFile("clip.mp4", 3000);
        SharingFlow.shareAll(hub, 1);
        hub.findViewById(R.id.hot_spot_download).performClick();
        HotSpotDownloadActivity receiver = SharingFlow.follow(hub, HotSpotDownloadActivity.class);
        // Receiving can start only once the toggle becomes clickable.
        SharingFlow.await(receiver.toggleButton::isClickable, 10);
        receiver.toggleButton.performClick();
        // The finish message is looked up by its raw resource id and then compared with the last
        // toast while waiting.
        String done = receiver.getString(2131099953);
        SharingFlow.await(() -> done.equals(SharingFlow.toastText()), 30);

        main.findViewById(R.id.download_layout).performClick();
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(0, ((ListView) screen.findViewById(R.id.mine_downloading)).getAdapter().getCount());
        // When the receive is over, the queue tab hides its prompt layout.
        assertEquals(View.GONE, screen.findViewById(R.id.prompt_layout).getVisibility());
        screen.findViewById(R.id.download_tab_right).performClick();
        // The fragment is looked up through the fragment manager by its container id.
        DownloadFragment downloaded = (DownloadFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.download_oil_download_fragment);
        StandIns.waitFor(() -> downloaded.getAdapter() != null, 10000);
        for (Object item : downloaded.getAdapter().getItems()) { // the first start's tutorial is among them
            // None of the downloaded tab's items maps to the LOCALFILE channel type through its
            // description.
            assertNotEquals(ChannelType.LOCALFILE, ChannelType.getType(((ListItem) item).getDescription()));
        }
    }
}
