/*
 * Uses OilControlTest's setup and startHeldDownload, so a box download sits held after 20000
 * bytes. It then checks the main screen's speed bar and the notifications, first while the
 * download runs and again after it ends. While the download is held, the speed must be a positive
 * whole number in KB/s and the progress notification must be below 100 percent. After the box is
 * let go and the movie is recorded, the bar hides with speed 0. The progress notification then
 * disappears, and a success notification names the movie.
 */
package tv.brivato.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.server.PlayerBox;
import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.SdCard;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.components.oil.OilControlTest;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.modules.oil.OilProgressNotification;

/**
 * Progress of a box download as the user sees it: the speed bar on the main screen and the
 * notifications (start, progress, end, success) posted through OilProgressReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadProgressTest {

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        PlayerBox.get().cutAfter(-1);
        StandIns.onWifi("\"Brivato#a1B2c3\"");
    }

    @After
    public void tearDown() {
        PlayerBox.get().release();
    }

    @Test
    public void speedBarAndNotificationsFollowTheDownload() throws Exception {
        // The cast holds because the activity Launcher starts the app with is MainActivity.
        MainActivity main = (MainActivity) OilControlTest.startHeldDownload();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));

        // The speed text is updated in the background, so the test waits for a positive whole
        // number; "0" does not match the pattern.
        StandIns.waitFor(() -> main.speedText.getText().toString().matches("[1-9][0-9]*"), 10000);
        assertEquals(View.VISIBLE, main.progressLayout.getVisibility());
        assertEquals("KB/s", main.unitText.getText().toString());
        Notification progress = notifications.getNotification(OilProgressNotification.progress_id);
        assertNotNull(progress);
        int percent = progress.extras.getInt(Notification.EXTRA_PROGRESS);
        // With the answer held at 20000 bytes, the download cannot be complete, so 100 percent
        // would fail here.
        assertTrue("percent " + percent, percent >= 30 && percent < 100);
        // The notification text must end in the size string "64.00K".
        assertTrue(progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("64.00K"));

        // Lets the held answer go on, so the download can finish.
        PlayerBox.get().release();
        MovieResourceManager movies = new MovieResourceManager(main);
        // Waits until both the movie record exists and the progress bar is gone, since the two
        // updates need not land together.
        StandIns.waitFor(() -> movies.getMovieDto("MOV-9001") != null
                && main.progressLayout.getVisibility() == View.GONE, 20000);
        assertEquals("0", main.speedText.getText().toString());
        assertNull(notifications.getNotification(OilProgressNotification.progress_id));
        // The success notification is looked up by a fixed id, not by
        // OilProgressNotification.progress_id.
        Notification success = notifications.getNotification(20140910);
        assertEquals(main.getString(R.string.oil_success), success.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(success.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Northern Sky"));
        assertTrue(!OilManager.getInstance(main).isOiling());
    }
}
