/*
 * Sorts Comments by their natural order and checks that the newest addtime comes first. "first"
 * and "second" share time 200 and must stay in their input order; Collections.sort is stable, so
 * this holds when compareTo returns 0 for equal times.
 */
package tv.brivato.android.entities.db;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CommentTest {

    /**
     * Only the name and time are set; the name tags each comment in the assertions.
     */
    private static Comment comment(String xname, long addtime) {
        Comment comment = new Comment();
        comment.setXname(xname);
        comment.setAddtime(addtime);
        return comment;
    }

    @Test
    public void sortsNewestFirstKeepingTiesInInputOrder() {
        List<Comment> comments = new ArrayList<Comment>();
        comments.add(comment("old", 100L));
        comments.add(comment("first", 200L));
        comments.add(comment("newest", 300L));
        comments.add(comment("second", 200L));

        Collections.sort(comments);

        assertEquals("newest", comments.get(0).getXname());
        assertEquals("first", comments.get(1).getXname());
        assertEquals("second", comments.get(2).getXname());
        assertEquals("old", comments.get(3).getXname());
    }
}
