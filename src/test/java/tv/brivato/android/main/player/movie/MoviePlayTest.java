/*
 * Tests MoviePlayActivity in local and online play against StandIns.server() on Wi-Fi. The local
 * test starts one item through OilManager, waits for MovieResourceManager to hold the movie's
 * detail, registers the saved mp4 with Players, and starts local play. It then checks that the
 * playback service plays that file and that the screen shows its episode, plot and comment tabs,
 * the detail text, no download button, and the first comment. The online test switches to mobile
 * data, where each screen waits for a popup: confirming builds the detail, and cancelling finishes
 * the activity.
 */
package tv.brivato.android.main.player.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PlayerBox;
import tv.brivato.android.Launcher;
import tv.brivato.android.Players;
import tv.brivato.android.R;
import tv.brivato.android.SdCard;
import tv.brivato.android.StandIns;
import tv.brivato.android.TestJApplication;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.network.NetworkType;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayTest {

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        // cutAfter(-1) is set before every test, along with the server and Wi-Fi.
        PlayerBox.get().cutAfter(-1);
        StandIns.onWifi("\"Brivato#a1B2c3\"");
    }

    /** A movie downloaded from the box opens from local play: it plays its saved file and shows its episode, plot (synopsis, director, cast) and comment (the movie's comments) tabs. */
    @Test
    public void downloadedMoviePlaysLocally() throws Exception {
        Activity main = Launcher.startApp();
        SdCard.mount();
        // The item's id and detail path match those used below by getMovieDto, the file path and
        // startOnlinePlay.
        OilManager.getInstance(main).startOil(new OilItem[] {new OilItem("MOV-9001", "MOV-9001", "Northern Sky",
                65536, 0, 0, null, true, "bsldata/detail/MOV-9001.json", NetworkType.JYB.getCode(),
                BslOilBiz.PACKAGE_VERSION)}, null);
        MovieResourceManager movies = new MovieResourceManager(main);
        // The detail is saved after startOil returns, so the test polls for it, with a limit of
        // 20000.
        StandIns.waitFor(() -> movies.getMovieDto("MOV-9001") != null, 20000);
        // The file lies under the app's external files directory at mp4/MOV-9001, which is the
        // suffix the playback URL is checked against.
        Players.media(new File(android.os.Environment.getExternalStorageDirectory(),
                "Android/data/tv.brivato.android/files/mp4/MOV-9001/MOV-9001-1.mp4").getPath(), 30000);

        MoviePlayActivity.startLocalPlay(main, "MOV-9001", "home");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is only recorded, so the activity is built from it with setup().
        MoviePlayActivity player = Robolectric.buildActivity(MoviePlayActivity.class, started).setup().get();
        ViewPager pager = player.findViewById(R.id.movie_detail_viewpager);
        // The detail pager gets its adapter after setup returns, so the test waits for it before
        // creating the surface.
        StandIns.waitFor(() -> pager.getAdapter() != null, 10000);
        // Playback starts only after the surface exists, so the test then waits for isPlaying.
        Players.surfaceCreated(player);
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);

        assertTrue(TestJApplication.playbackService.getUrl().endsWith("MOV-9001/MOV-9001-1.mp4"));
        LinearLayout tabs = player.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getChildCount()); // no movie type in the box's detail: shown as a series
        assertEquals(player.getString(R.string.details_episode), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(player.getString(R.string.details_plot), ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(player.getString(R.string.details_comment), ((TextView) tabs.getChildAt(2)).getText().toString());
        TextView synopsis = player.findViewById(R.id.movie_synopsis);
        assertEquals("A glider pilot above the fjords, filmed in 360 degrees.", synopsis.getText().toString());
        assertEquals("Ingrid Vik", ((TextView) player.findViewById(R.id.film_director)).getText().toString());
        // The cast names are joined with a space after each one, which leaves a trailing space.
        assertEquals("Ola Berg Kari Lund ", ((TextView) player.findViewById(R.id.film_main_plot)).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.download).getVisibility()); // nothing to download in local play
        android.widget.ListView comments = player.findViewById(R.id.comment_list);
        // The comment list's adapter is wrapped because of its header or footer views, so the
        // wrapped adapter is read to reach the comments.
        android.widget.ListAdapter shown = ((android.widget.HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter();
        // Comments load after the screen is built, so the test waits for at least one.
        StandIns.waitFor(() -> shown.getCount() > 0, 10000);
        assertEquals("Made me want to fly.", ((TextView) shown.getView(0, null, comments).findViewById(R.id.content)).getText().toString());
    }

    /**
     * On mobile data a box movie played online (startOnlinePlay with its box detail) is loaded and waits for the
     * user: confirming builds the screen with the movie's synopsis and its download button, cancelling closes it.
     */
    @Test
    public void onlinePlayOnMobileDataAsksFirst() throws Exception {
        Activity main = Launcher.startApp();
        // Switching to mobile data after the app starts is what makes online play ask first.
        StandIns.onMobile();

        MoviePlayActivity confirmed = onlinePlayer(main);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // While the popup is showing, the detail pager has no adapter, because the screen is not
        // built until the user confirms.
        assertEquals(null, ((ViewPager) confirmed.findViewById(R.id.movie_detail_viewpager)).getAdapter());
        popup.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();
        assertEquals("A glider pilot above the fjords, filmed in 360 degrees.",
                ((TextView) confirmed.findViewById(R.id.movie_synopsis)).getText().toString());
        assertEquals(View.VISIBLE, confirmed.findViewById(R.id.download).getVisibility()); // a one-episode movie online

        // Opens a second player; onlinePlayer waits for a popup other than the first one, so the
        // cancel button clicked below belongs to this player.
        MoviePlayActivity cancelled = onlinePlayer(main);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_dialog_cancel).performClick();
        assertTrue(cancelled.isFinishing());
    }

    /**
     * Records the latest popup before starting, so the wait can tell a newly shown popup apart by
     * identity; without this, the first call's popup would satisfy the wait at once on the second
     * call.
     */
    private static MoviePlayActivity onlinePlayer(Activity main) throws Exception {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        MoviePlayActivity.startOnlinePlay(main, "MOV-9001", "bsldata/detail/MOV-9001.json", "oil/movie");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MoviePlayActivity player = Robolectric.buildActivity(MoviePlayActivity.class, started).setup().get();
        StandIns.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before, 10000);
        return player;
    }
}
