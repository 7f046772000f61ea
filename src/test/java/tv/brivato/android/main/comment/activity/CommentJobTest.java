/*
 * Exercises CommentActivity against the stub servers on mobile data, with three movies seeded in
 * the app's own database before each test. open starts the app, lets CommentActivity.start issue
 * its intent, takes that intent from Robolectric's started list and builds the activity from it.
 * Results are read back through CommentBiz. Local comments are queried by the numeric movie id.
 * Their localflag is 0 while a comment waits offline and 1 once it has been uploaded.
 * fetchComments reads a page back from the comment server.
 */
package tv.brivato.android.main.comment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.j256.ormlite.dao.Dao;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AccountHosts;
import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.biz.CommentBiz;
import tv.brivato.android.biz.OilResourceBase;
import tv.brivato.android.entities.db.Comment;
import tv.brivato.android.entities.db.Grade;
import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.model.comment.CommentList;

@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        AccountHosts.reset();
        StandIns.onMobile();
        app = RuntimeEnvironment.getApplication();
        // The activity is opened with the string ids, while comments are queried by the numeric
        // ids 1001 to 1003.
        new Db(app).movie("MOV-1001", 1001, "Harbour Lights");
        new Db(app).movie("MOV-1002", 1002, "Mountain Road");
        new Db(app).movie("MOV-1003", 1003, "Night Train");
    }

    /** The app's own database helper, to seed downloaded movies. */
    static class Db extends OilResourceBase {
        Db(Context context) {
            super(context);
        }

        /**
         * createOrUpdate lets setUp seed the same ids again without a duplicate-key failure.
         */
        void movie(String id, int movieId, String title) throws Exception {
            Movie movie = new Movie();
            movie.setId(id);
            movie.setMovieId(movieId);
            movie.setTitle(title);
            Dao<Movie, String> dao = databaseHelper.getDao(Movie.class);
            dao.createOrUpdate(movie);
        }
    }

    /**
     * CommentActivity.start only fires an intent, so the activity is built by hand from the
     * recorded intent.
     */
    private CommentActivity open(String resId) throws Exception {
        CommentActivity.start(Launcher.startApp(), resId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private static EditText input(CommentActivity activity) {
        return (EditText) activity.commentLayout.findViewById(R.id.edit_input);
    }

    /** A movie comment and grade are saved, sent to the comment server, and the movie page opens. */
    @Test
    public void commentAndGradeReachTheServer() throws Exception {
        CommentActivity activity = open("MOV-1001");
        input(activity).setText("A storm worth watching again");
        SeekBar seekBar = (SeekBar) activity.gradeLayout.findViewById(R.id.seek_bar);
        // Calls the listener directly with progress 16, as a user drag would. The grade is half
        // the progress, so 16 gives the 8.0 checked below.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 16, true);
        activity.findViewById(R.id.submit).performClick();

        CommentBiz biz = new CommentBiz(app);
        // Saving and uploading run in the background, so the test waits for three things together:
        // one local comment marked uploaded, a stored grade of 8.0, and no unsynced grades.
        StandIns.waitFor(() -> {
            List<Comment> local = biz.getCurrentComments(1001);
            List<Grade> pending = biz.getUnsyncedGrades();
            return local != null && local.size() == 1 && local.get(0).getLocalflag() == 1
                    && biz.getGrade("MOV-1001", "") == 8.0 && pending != null && pending.isEmpty();
        }, 10000);
        CommentList page = biz.fetchComments(1001, "movie", 1);
        // The stub server's first page reports 23 comments in all, with the new comment first.
        assertEquals(23, page.getTotal());
        assertEquals("A storm worth watching again", page.getData().get(0).getYextxt());

        // The jump to the player is delayed, so the main looper's clock is advanced by 2 s before
        // the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MoviePlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MOV-1001", next.getStringExtra("resid"));
        assertTrue(activity.isFinishing());
    }

    /** 5 to 140 characters (spaces not counted); outside that the tip shows and nothing is saved. */
    @Test
    public void commentLengthBounds() throws Exception {
        CommentActivity activity = open("MOV-1002");
        // "a b c d" counts 4 characters once its spaces are left out, one short of the minimum of
        // 5.
        input(activity).setText("a b c d");
        activity.submit();
        assertEquals(app.getString(R.string.comment_too_short), activity.tipView.getText().toString());
        StringBuilder longText = new StringBuilder();
        // 141 characters are one over the limit, so the counter shows 140 - 141 = -1 and no row is
        // stored.
        for (int i = 0; i < 141; i++) {
            longText.append('x');
        }
        input(activity).setText(longText);
        activity.submit();
        assertEquals(app.getString(R.string.comment_too_log), activity.tipView.getText().toString());
        assertEquals("-1", activity.countView.getText().toString());
        assertTrue(new CommentBiz(app).getCurrentComments(1002).isEmpty());
        // 140 characters are accepted: the tip clears and exactly one comment is stored.
        input(activity).setText(longText.substring(1));
        activity.submit();
        assertEquals("", activity.tipView.getText().toString());
        assertEquals(1, new CommentBiz(app).getCurrentComments(1002).size());
    }

    /** A comment written offline waits on the phone and is uploaded when the network comes. */
    @Test
    public void pendingCommentUploadsWhenTheNetworkComes() throws Exception {
        CommentActivity activity = open("MOV-1003");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the comment is stored locally with localflag 0 and not sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        input(activity).setText("Written on the train");
        activity.findViewById(R.id.submit).performClick();
        CommentBiz biz = new CommentBiz(app);
        assertEquals(0, biz.getCurrentComments(1003).get(0).getLocalflag());

        Thread.sleep(3000); // uploads run at least 3 s apart; the app's start ran one
        StandIns.onMobile();
        // The connectivity broadcast is what starts the pending upload; the test then waits up to
        // 20 s for localflag to turn 1.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIns.waitFor(() -> biz.getCurrentComments(1003).get(0).getLocalflag() == 1, 20000);
        assertEquals("Written on the train", biz.fetchComments(1003, "movie", 1).getData().get(0).getYextxt());
    }

    /** The grade bar runs from 0 to 10 in half steps: dragging past the end gives 10. */
    @Test
    public void gradeRunsFromZeroToTen() throws Exception {
        CommentActivity activity = open("MOV-1002");
        SeekBar seekBar = (SeekBar) activity.gradeLayout.findViewById(R.id.seek_bar);
        // The seek bar is given a real size, 400 by 40, so a touch position maps to a progress
        // value.
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        seekBar.layout(0, 0, 400, 40);
        // x 5000 lies far past the right edge, so the progress clamps to its maximum and shows
        // 10.0; -5000 clamps to 0.0.
        touch(seekBar, 5000);
        assertEquals("10.0", ((android.widget.TextView) activity.gradeLayout.findViewById(R.id.text_grade)).getText().toString());
        touch(seekBar, -5000);
        assertEquals("0.0", ((android.widget.TextView) activity.gradeLayout.findViewById(R.id.text_grade)).getText().toString());
    }

    /**
     * Presses and lifts at the same x, at y 20, the middle of the bar's 40-pixel height.
     */
    private static void touch(SeekBar seekBar, float x) {
        long t = System.currentTimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 20, 0));
    }
}
