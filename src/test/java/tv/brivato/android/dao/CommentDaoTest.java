/*
 * Tests CommentDao against an in-memory SQLite database created fresh for each test. ORMLite
 * creates the Comment table before each test, and the connection is closed afterwards. Rows are
 * seeded through add with text, resource id, localflag and addtime. deleteResourceById must drop
 * only the rows of that resource with localflag 1. getRecentComment must pick the latest addtime
 * of a resource whatever its localflag, or return null for a resource with no rows.
 */
package tv.brivato.android.dao;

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

import tv.brivato.android.entities.db.Comment;

@RunWith(RobolectricTestRunner.class)
public class CommentDaoTest {

    private AndroidConnectionSource source;
    private CommentDao dao;

    @Before
    public void createTable() throws Exception {
        // SQLiteDatabase.create(null) gives an in-memory database, so no rows survive from one
        // test to the next.
        source = new AndroidConnectionSource(SQLiteDatabase.create(null));
        TableUtils.createTable(source, Comment.class);
        dao = new CommentDao(source, Comment.class);
    }

    @After
    public void close() {
        source.close();
    }

    private void add(String text, String xid, int localflag, long addtime) throws Exception {
        Comment comment = new Comment();
        comment.setNotxt(text);
        comment.setXid(xid);
        comment.setLocalflag(localflag);
        comment.setAddtime(addtime);
        dao.create(comment);
    }

    @Test
    public void deleteResourceByIdRemovesOnlyNetworkCommentsOfThatResource() throws Exception {
        // Only "net" has both resource "10" and localflag 1, so it is the only row that may go.
        add("net", "10", 1, 1L);
        add("local", "10", 0, 2L);
        add("other", "11", 1, 3L);

        dao.deleteResourceById("10");

        List<String> left = new ArrayList<String>();
        for (Comment comment : dao.queryForAll()) {
            left.add(comment.getNotxt());
        }
        // queryForAll gives no order, so the texts are sorted before comparing.
        Collections.sort(left);
        assertEquals(Arrays.asList("local", "other"), left);
    }

    @Test
    public void recentCommentIsTheNewestOfThatResource() throws Exception {
        add("a", "10", 1, 100L);
        // The newest row "c" has localflag 0 and is inserted before "b", so the result must come
        // from addtime alone. The 999 row belongs to another resource and must not win.
        add("c", "10", 0, 300L);
        add("b", "10", 1, 200L);
        add("x", "11", 1, 999L);

        // The id is passed as a long, while the rows store the resource id as the string "10".
        assertEquals("c", dao.getRecentComment(10L).getNotxt());
        assertNull(dao.getRecentComment(12L));
    }
}
