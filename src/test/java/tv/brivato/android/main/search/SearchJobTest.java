/*
 * Drives SearchActivity under Robolectric against the server from StandIns.server(), covering
 * result paging, opening a player, the input length cap, the IME repeat guard, saved search words
 * and a keyword with an ampersand. setUp resets account hosts, switches to mobile and empties
 * stored search history, so every test starts with no saved words. Each test opens the screen
 * through open(), types into searchInput, and waits with StandIns.waitFor on conditions read from
 * the grid, the activity's fields or the server's request log. grid() and searches() are read
 * again at each poll, so the lambdas see the current state.
 */
package tv.brivato.android.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AccountHosts;
import stubs.server.StandInServer;
import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.SearchBiz;
import tv.brivato.android.components.pull2refresh.PullToRefreshGridView;
import tv.brivato.android.entities.search.SearchItem;
import tv.brivato.android.main.player.movie.MoviePlayActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    private Application app;
    /**
     * Kept so searches() can count the requests this test's server has logged.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIns.server();
        AccountHosts.reset();
        StandIns.onMobile();
        app = RuntimeEnvironment.getApplication();
        // The history tests assert exact word lists, so leftover words would make them fail.
        new SearchBiz(app).clearSearchHistory();
    }

    /**
     * The intent that SearchActivity.start records on the shadow application is the one the
     * activity is built from, so it gets the same extras a real start would give it.
     */
    private SearchActivity open() throws Exception {
        SearchActivity.start(Launcher.startApp(), "TabFragment");
        Intent intent = shadowOf(app).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Runs work that setup posted to the main looper before the test starts typing.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Goes through the pull-to-refresh wrapper to the inner grid's adapter, which holds the
     * results shown.
     */
    private static ListAdapter grid(SearchActivity activity) {
        return ((PullToRefreshGridView) activity.findViewById(R.id.search_result_grid)).getRefreshableView().getAdapter();
    }

    /** A typed keyword shows a page of 30 hits, pulling up adds the rest, a poster opens its player. */
    @Test
    public void searchPagesAndOpensAResult() throws Exception {
        SearchActivity activity = open();
        activity.searchInput.setText("star");
        activity.findViewById(R.id.search_btn).performClick();
        StandIns.waitFor(() -> grid(activity).getCount() == 30, 30000);
        // The placeholder is replaced by hand because the resource uses %1$d, and String.format
        // would throw on a string argument for a number conversion.
        assertEquals(app.getString(R.string.search_result).replace("%1$d", "star"), activity.headerText.getText().toString());

        // Called directly instead of a pull gesture, to load the next page.
        activity.onPullUpRefresh();
        StandIns.waitFor(() -> grid(activity).getCount() == 35, 30000);
        // 30 from the first page plus 5 from the second.
        assertEquals(35, activity.searchResult.getCount());

        // getView with no recycled view builds a fresh row for item 0, whose poster click starts
        // the player.
        View first = grid(activity).getView(0, null, null);
        first.findViewById(R.id.poster).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(MoviePlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(((SearchItem) grid(activity).getItem(0)).getTitle().toLowerCase().contains("star"));
        // The player must get the id of the clicked item as its resid extra.
        assertEquals(((SearchItem) grid(activity).getItem(0)).getId(), play.getStringExtra("resid"));
        // One search saves exactly one word.
        assertEquals(Arrays.asList("star"), new SearchBiz(app).getSearchHistory());
    }

    /** Input longer than 30 characters is cut to 30; a second IME search within 1 s is dropped. */
    @Test
    public void inputCutAndImeDebounce() throws Exception {
        SearchActivity activity = open();
        // The text is 39 characters long; the first 30 are three "harbour " (24) plus "harbou"
        // (6).
        activity.searchInput.setText("harbour harbour harbour harbour harbour");
        assertEquals("harbour harbour harbour harbou", activity.searchInput.getText().toString());

        activity.searchInput.setText("harbour");
        activity.searchInput.onEditorAction(EditorInfo.IME_NULL);
        activity.searchInput.onEditorAction(EditorInfo.IME_NULL);
        StandIns.waitFor(() -> grid(activity).getCount() == 2, 30000);
        assertEquals(1, searches());
        Thread.sleep(1100); // the app reads the wall clock
        // More than a second has passed, so this action sends a second request.
        activity.searchInput.onEditorAction(EditorInfo.IME_NULL);
        StandIns.waitFor(() -> searches() == 2, 30000);
    }

    /** Searched words are kept newest first; one can be deleted, and all cleared. */
    @Test
    public void historySaveDeleteClear() throws Exception {
        SearchActivity activity = open();
        String[] words = {"star", "moon", "kite"};
        for (int i = 0; i < words.length; i++) { // one after another, as a user types them
            activity.searchInput.setText(words[i]);
            activity.findViewById(R.id.search_btn).performClick();
            // Copied to an effectively final local, because the lambda cannot capture the loop
            // variable i.
            int sent = i + 1;
            StandIns.waitFor(() -> searches() == sent, 30000);
        }
        // Waits until resultCount is 1 before the input is cleared.
        StandIns.waitFor(() -> activity.resultCount == 1, 30000);
        // Empty input brings up the suggestion list of saved words.
        activity.searchInput.setText("");
        StandIns.waitFor(() -> activity.suggestionList.getVisibility() == View.VISIBLE
                && activity.suggestionAdapter.getCount() == 3, 30000);
        // Newest first, so the order is kite, moon, star.
        assertEquals("kite", activity.suggestionAdapter.getItem(0));

        // Row 1 is "moon"; deleting it leaves kite then star.
        View row = activity.suggestionAdapter.getView(1, null, activity.suggestionList);
        row.findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList("kite", "star"), new SearchBiz(app).getSearchHistory());
        assertEquals(2, activity.suggestionAdapter.getCount());

        // Clearing empties storage and hides the list.
        activity.findViewById(R.id.search_clear_history).performClick();
        assertTrue(new SearchBiz(app).getSearchHistory().isEmpty());
        assertEquals(View.GONE, activity.suggestionList.getVisibility());
    }

    /** A keyword with spaces and '&' is searched whole: nothing is titled so, not the hits of its first word. */
    @Test
    public void keywordWithAmpersandIsSearchedWhole() throws Exception {
        SearchActivity activity = open();
        activity.searchInput.setText("Harbour & Coast");
        activity.findViewById(R.id.search_btn).performClick();
        TextView noResult = activity.findViewById(R.id.search_no_data_hint);
        // Waits for either outcome, so a wrong non-empty result fails at the next assertion
        // instead of running into the time limit.
        StandIns.waitFor(() -> noResult.getVisibility() == View.VISIBLE || grid(activity).getCount() > 0, 30000);
        assertEquals(0, grid(activity).getCount());
        assertEquals(app.getString(R.string.search_no_result).replace("%1$d", "Harbour & Coast"), noResult.getText().toString());
    }

    /**
     * Counts the logged requests that start with the search prefix; other calls to the server are
     * not counted.
     */
    private int searches() {
        int n = 0;
        for (String r : server.requests()) {
            if (r.startsWith("search.example/search.php")) {
                n++;
            }
        }
        return n;
    }
}
