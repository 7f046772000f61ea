/*
 * Drives a box movie's plot-tab download button through its states. The test opens the online
 * player and waits for the button to offer a download. It clicks it and follows the label to
 * pause, then to downloaded once the movie's record exists. The label is read by reflection from
 * the button's private text field, so every check compares that field against a string resource.
 */
package tv.brivato.android.main.player.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PlayerBox;
import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.SdCard;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.components.ProgressButton;

@RunWith(RobolectricTestRunner.class)
public class PlotDownloadTest {

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        PlayerBox.get().cutAfter(-1);
        StandIns.onWifi("\"Brivato#a1B2c3\"");
    }

    /**
     * A box movie played online and not yet downloaded: the plot tab's button offers the download,
     * a click starts it (the button turns to pause) and when the download has finished it shows downloaded.
     */
    @Test
    public void plotButtonDownloadsTheMovie() throws Exception {
        Activity main = Launcher.startApp();
        // The card is mounted before the player opens, so the download started by the click below
        // has storage available.
        SdCard.mount();
        MoviePlayActivity.startOnlinePlay(main, "MOV-9001", "bsldata/detail/MOV-9001.json", "oil/movie");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MoviePlayActivity player = Robolectric.buildActivity(MoviePlayActivity.class, started).setup().get();
        // The download button is not in the layout at once. Each of these waits polls for up to 10
        // s, first for the view and then for its label to read the download action.
        StandIns.waitFor(() -> player.findViewById(R.id.download) != null, 10000);
        ProgressButton download = player.findViewById(R.id.download);
        StandIns.waitFor(() -> shown(download).equals(player.getString(R.string.detail_state_action_download)), 10000);

        download.performClick();
        // The label is asserted straight after the click with no wait, so the switch to pause has
        // to happen during performClick.
        assertEquals(player.getString(R.string.detail_state_action_pause), shown(download));
        // Completion is seen through MovieResourceManager: a non-null record for the movie id
        // means the download was stored, which is allowed 20 s. Only after that is the label
        // expected to read downloaded.
        MovieResourceManager movies = new MovieResourceManager(main);
        StandIns.waitFor(() -> movies.getMovieDto("MOV-9001") != null, 20000);
        StandIns.waitFor(() -> shown(download).equals(player.getString(R.string.free_flow_downloaded)), 10000);
    }

    /** The text the button draws. */
    private static String shown(ProgressButton button) throws ReflectiveOperationException {
        // If the private field named text is renamed in ProgressButton, getDeclaredField throws
        // NoSuchFieldException and every wait that calls this helper fails.
        Field text = ProgressButton.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(button);
    }
}
