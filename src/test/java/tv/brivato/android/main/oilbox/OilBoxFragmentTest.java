package tv.brivato.android.main.oilbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import tv.brivato.android.biz.Downloads;
import tv.brivato.android.main.player.movie.MoviePlayActivity;

@RunWith(RobolectricTestRunner.class)
public class OilBoxFragmentTest {

    @Test
    public void tappingAMovieRowPlaysItAndLogsTheClick() throws Exception {
        FragmentActivity main = HomeTab.start();
        String movie = Downloads.movie(HomeTab.context(), "1", "Movie one");
        HomeTab home = HomeTab.tap(main);
        ListView list = home.list();
        int pos = home.position(movie);
        ShadowLog.clear();

        list.performItemClick(home.row(movie), pos, list.getItemIdAtPosition(pos));

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MoviePlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(movie, started.getStringExtra("resid"));
        assertEquals("index", started.getStringExtra("source_page"));
        String click = HomeTab.savedLog("\"tid\":\"card\"");
        assertTrue(click, click.contains("ltype=click") && click.contains("&id=1&") && click.contains("\"pg\":\"index\""));
        boolean played = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            played |= item.msg.startsWith("onEventValue play") && item.msg.contains(movie);
        }
        assertTrue(played);
    }
}
