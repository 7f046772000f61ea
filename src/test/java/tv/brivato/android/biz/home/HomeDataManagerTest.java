/*
 * Saves movies, apps, short videos and albums through the Downloads and LikeBiz helpers, then
 * checks what HomeDataManager reads back. One test covers paging of the home timeline by day in
 * both directions, and the other checks that like status, the new flag and deletion all persist.
 * age moves entries back in time by editing the rows directly through the HomeDao.
 */
package tv.brivato.android.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tv.brivato.android.biz.Downloads;
import tv.brivato.android.biz.LikeBiz;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.entities.db.Home;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.PageState;

/** The home timeline read back from downloads saved through the biz classes. */
@RunWith(RobolectricTestRunner.class)
public class HomeDataManagerTest {
    static List<String> ids(List<ListItem> items) {
        List<String> r = new ArrayList<>();
        for (ListItem i : items) r.add(i.getDescription());
        return r;
    }

    /** The timeline DAO the biz classes themselves use. */
    static HomeDao homeDao(Context c) {
        // The anonymous subclass exists only to expose getHomeDao as dao(), giving the tests the
        // DAO the manager itself gets.
        return new HomeDataManager(c) {
            HomeDao dao() {
                return getHomeDao();
            }
        }.dao();
    }

    /** Moves a saved download {@code days} back: its timeline entry and its resource row. */
    static void age(Context c, String id, String table, int days) throws Exception {
        HomeDao dao = homeDao(c);
        Home home = dao.queryForId(id);
        // A day is 86400000 ms, so days = 3 moves uTime back 259200000 ms. The long literal keeps
        // the product from overflowing int, which would happen from 25 days on.
        home.setuTime(home.getuTime() - days * 86400000L);
        dao.update(home);
        // Writes the timeline's new value to the resource row, so both rows carry the same time.
        dao.executeRaw("update " + table + " set uTime = " + home.getuTime() + " where id = '" + id + "'");
    }

    @Test
    public void pagesGoNewestDayFirstThenOlderOnPullUpNewerOnPullDownUntilNoMore() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Downloads.mountStorage(c);
        Downloads.clearTimeline(c);
        String movie = Downloads.movie(c, "1", "Movie one");
        String app = Downloads.app(c, "2", "App two", "com.example.two");
        String svideo = Downloads.shortVideo(c, "3", "Short three");
        age(c, movie, "movie", 3);
        age(c, app, "apps", 3);
        HomeDataManager manager = new HomeDataManager(c);

        PageState page = new PageState();
        page.pageSize = 1;
        manager.loadInitial(page);
        // With a page size of 1, only the short video, the one entry left at today's time, is
        // loaded.
        assertEquals(Collections.singletonList(svideo), ids(page.items));

        manager.loadForPullUp(page);
        assertTrue(page.hasMore);
        assertEquals(svideo, page.items.get(0).getDescription());
        // The short video stays first, and one pull-up appends both entries aged three days, even
        // with a page size of 1.
        assertTrue(ids(page.items).containsAll(Arrays.asList(movie, app)));

        manager.loadForPullUp(page);
        assertFalse("no more", page.hasMore);
        assertEquals(3, page.items.size());

        String album = Downloads.album(c, "4", "Album four");
        // Pull-down picks up the album saved after the initial load and puts it within the first
        // two items.
        manager.loadForPullDown(page);
        assertEquals(4, page.items.size());
        assertTrue(ids(page.items.subList(0, 2)).contains(album));
    }

    @Test
    public void likeUnlikeSeenAndDeleteAreKept() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Downloads.mountStorage(c);
        Downloads.clearTimeline(c);
        String movie = Downloads.movie(c, "1", "Movie one");
        String app = Downloads.app(c, "2", "App two", "com.example.two");
        HomeDataManager manager = new HomeDataManager(c);

        LikeBiz likes = new LikeBiz(c);
        Like like = new Like();
        like.setId(movie);
        like.setStatus(1);
        assertTrue(likes.saveLike(like));
        assertEquals(1, likes.getLikeById(movie).getStatus());
        // Saving the same id with status 2 replaces the stored status rather than keeping 1, as
        // the next read shows.
        like.setStatus(2);
        likes.saveLike(like);
        assertEquals(2, likes.getLikeById(movie).getStatus());

        // A fresh download starts with isNewOil 1, and updateNewOil with 0 clears it in the stored
        // row.
        assertEquals(1, homeDao(c).queryForId(app).getIsNewOil());
        manager.updateNewOil(app, null, 0);
        assertEquals(0, homeDao(c).queryForId(app).getIsNewOil());

        PageState page = new PageState();
        manager.loadInitial(page);
        List<ListItem> gone = new ArrayList<>();
        // Items are matched by description, which carries the saved id.
        for (ListItem i : page.items) if (movie.equals(i.getDescription())) gone.add(i);
        assertTrue(manager.deleteItems(gone));
        page = new PageState();
        manager.loadInitial(page);
        assertEquals(Collections.singletonList(app), ids(page.items));
    }
}
