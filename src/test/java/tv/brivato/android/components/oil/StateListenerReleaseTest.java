/*
 * Opens HotSpotDownloadActivity with Robolectric and checks that the OilManager obtained from it
 * holds the activity in stateListeners. It then closes the activity and checks that it is gone
 * from that collection.
 */
package tv.brivato.android.components.oil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tv.brivato.android.main.mine.hotspot.activity.HotSpotDownloadActivity;

/** The receiving screen listens to the download state while it is open, and no longer once it is closed. */
@RunWith(RobolectricTestRunner.class)
public class StateListenerReleaseTest {

    @Test
    public void aClosedReceivingScreenIsNoLongerHeld() throws Exception {
        ActivityController<HotSpotDownloadActivity> screen = Robolectric.buildActivity(HotSpotDownloadActivity.class).setup();
        OilManager manager = OilManager.getInstance(screen.get());
        assertTrue(manager.stateListeners.contains(screen.get()));

        // Runs pause, stop and destroy in the order Android closes a screen; the check after them
        // shows only that removal happened somewhere in those steps.
        screen.pause().stop().destroy();

        assertFalse(manager.stateListeners.contains(screen.get()));
    }
}
