/*
 * Checks that the help list shows one row per title in the joy_box_tab_names array. Tapping the
 * third row must open UseHelpActivity with that row's id and title, and that screen then loads the
 * page for the id into its WebView.
 */
package tv.brivato.android.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.R;

@RunWith(RobolectricTestRunner.class)
public class UseHelpTest {

    @Test
    public void helpListOpensTheChosenPageInTheWebView() {
        Application app = RuntimeEnvironment.getApplication();
        // no screen of the app starts the list yet: it is built directly
        UseHelpListsAcitvity list = Robolectric.buildActivity(UseHelpListsAcitvity.class).setup().get();
        ListView rows = list.findViewById(R.id.use_help_list_view);
        String[] titles = app.getResources().getStringArray(R.array.joy_box_tab_names);
        assertEquals(titles.length, rows.getAdapter().getCount());
        // Index 2 picks the third row; performItemClick is given a view that the adapter draws for
        // that position.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 0);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UseHelpActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("NWS-2", intent.getStringExtra("id"));
        assertEquals(titles[2], intent.getStringExtra("name"));

        UseHelpActivity page = Robolectric.buildActivity(UseHelpActivity.class, intent).setup().get();
        // Idling runs any work the page posted to the main thread before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.findViewById(R.id.WebView);
        // The URL ends in the row's id, NWS-2, followed by .html.
        assertEquals("http://help.example/use_help/NWS-2.html", shadowOf(web).getLastLoadedUrl());
    }
}
