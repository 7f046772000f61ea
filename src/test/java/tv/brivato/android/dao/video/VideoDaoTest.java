/*
 * Each test gets a fresh in-memory Video table seeded with episodes 1 to 3 of resource "r" and
 * episode 1 of resource "s". getVideoDownList must return the videos of the given resource whose
 * episode is in the list. It must return null, not an empty list, when the episode list is empty
 * or null.
 */
package tv.brivato.android.dao.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.brivato.android.entities.db.Video;

@RunWith(RobolectricTestRunner.class)
public class VideoDaoTest {

    private AndroidConnectionSource source;
    private VideoDao dao;

    @Before
    public void createTable() throws Exception {
        source = new AndroidConnectionSource(SQLiteDatabase.create(null));
        TableUtils.createTable(source, Video.class);
        dao = new VideoDao(source, Video.class);
        add("r1", "r", 1);
        add("r2", "r", 2);
        add("r3", "r", 3);
        // "s1" shares episode 1 with "r1", so a query that ignored the resource would also return
        // it.
        add("s1", "s", 1);
    }

    @After
    public void close() {
        source.close();
    }

    private void add(String id, String resourceId, int episode) throws Exception {
        Video video = new Video();
        video.setId(id);
        video.setResourceId(resourceId);
        video.setEpisode(episode);
        dao.create(video);
    }

    @Test
    public void returnsVideosOfTheResourceWhoseEpisodeIsListed() {
        List<String> ids = new ArrayList<String>();
        // Episodes 1 and 3 of "r" are asked for, so "r2" must be left out.
        for (Video video : dao.getVideoDownList("r", Arrays.asList(1, 3))) {
            ids.add(video.getId());
        }
        // The DAO gives no order, so the ids are sorted before comparing.
        Collections.sort(ids);

        assertEquals(Arrays.asList("r1", "r3"), ids);
    }

    @Test
    public void noEpisodesGivesNull() {
        // Both empty and null give null, so callers must check for null before iterating.
        assertNull(dao.getVideoDownList("r", Collections.<Integer>emptyList()));
        assertNull(dao.getVideoDownList("r", null));
    }
}
