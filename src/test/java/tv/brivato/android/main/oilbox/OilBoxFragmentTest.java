/*
 * Tests the Home channel fragment's list. A movie tap must start MoviePlayActivity with the
 * resource id and "index" as the source page, and the click must be logged through
 * LoggerSaveService and under the MobclickAgent tag. Long press enters edit mode, after which
 * select all and a confirmed delete empty both the list and storage. Other tests check the batch
 * delete prompt and its empty-selection toast, back leaving edit mode before the screen, and each
 * row type opening its own screen.
 */
package tv.brivato.android.main.oilbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tv.brivato.android.R;
import tv.brivato.android.biz.Downloads;
import tv.brivato.android.biz.home.HomeDataManager;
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
        // The log is cleared here so that only MobclickAgent lines written by this click are
        // scanned below.
        ShadowLog.clear();

        // performItemClick calls the list's item click listener with the row view, its position
        // and its adapter id, as a tap would.
        list.performItemClick(home.row(movie), pos, list.getItemIdAtPosition(pos));

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MoviePlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(movie, started.getStringExtra("resid"));
        assertEquals("index", started.getStringExtra("source_page"));
        // savedLog reads started services for up to 10 seconds. It URL-decodes each "data" extra
        // sent to LoggerSaveService and returns the first one containing the card tid.
        String click = HomeTab.savedLog("\"tid\":\"card\"");
        // The decoded record is the failure message; "&id=1&" matches the id given to
        // Downloads.movie above.
        assertTrue(click, click.contains("ltype=click") && click.contains("&id=1&") && click.contains("\"pg\":\"index\""));
        boolean played = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // The |= keeps played true once any line matches; a matching line must start with the
            // play event and contain the movie id.
            played |= item.msg.startsWith("onEventValue play") && item.msg.contains(movie);
        }
        assertTrue(played);
    }

    @Test
    public void longPressEditsThenSelectAllAndDeleteRemoveTheRows() throws Exception {
        FragmentActivity main = HomeTab.start();
        final String movie = Downloads.movie(HomeTab.context(), "1", "Movie one");
        final String app = Downloads.app(HomeTab.context(), "2", "App two", "com.example.two");
        final HomeTab home = HomeTab.tap(main);
        ListView list = home.list();
        OilBoxFragment channel = home.channel();

        int pos = home.position(movie);
        // The long-click listener is called directly, with the row's position passed as both
        // position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, home.row(movie), pos, pos);
        HomeTab.idle();
        assertTrue(channel.isChecked());
        assertEquals(View.VISIBLE, channel.editBar.getVisibility());
        // In edit mode the row shows its select view and hides the view with id checkbox; the
        // selection box asserted later has the separate id checkBox.
        assertEquals(View.VISIBLE, home.row(movie).findViewById(R.id.select).getVisibility());
        assertEquals(View.GONE, home.row(movie).findViewById(R.id.checkbox).getVisibility());

        channel.getView().findViewById(R.id.selectall).performClick();
        // After select all, the button shows the label asserted here, and the app row's checkBox
        // is checked.
        assertEquals("取消全选", ((Button) channel.getView().findViewById(R.id.selectall)).getText().toString());
        assertTrue(((CheckBox) home.row(app).findViewById(R.id.checkBox)).isChecked());

        channel.deleteButton.performClick();
        PopupWindow confirm = OilBoxAdapterTest.popup();
        confirm.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();
        // Edit mode has already ended when the confirm click returns, while the removal from
        // storage is awaited below.
        assertFalse(channel.isChecked());
        // Each check reloads the first page from storage, so the wait ends only once both
        // downloads are gone from storage.
        HomeTab.until(() -> {
            PageState page = new PageState();
            new HomeDataManager(HomeTab.context()).loadInitial(page);
            return page.items.isEmpty();
        });
        // The adapter count is read only after the storage wait, once the list has caught up.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void batchDeleteConfirmShowsCancelDeleteAndTheQuestion() throws Exception {
        FragmentActivity main = HomeTab.start();
        String movie = Downloads.movie(HomeTab.context(), "1", "Movie one");
        HomeTab home = HomeTab.tap(main);
        OilBoxFragment channel = home.channel();
        // enterEditMode is called directly instead of through a long press.
        channel.enterEditMode();

        // The reset makes the toast read next come from the delete click made with nothing
        // selected.
        ShadowToast.reset();
        channel.deleteButton.performClick();
        assertEquals("Select the content to delete first", ShadowToast.getTextOfLatestToast());

        // In edit mode this item click selects the movie row, so the second delete click has a
        // selection and opens the popup instead of the toast.
        home.list().performItemClick(home.row(movie), home.position(movie), 0);
        channel.deleteButton.performClick();
        PopupWindow confirm = OilBoxAdapterTest.popup();
        assertEquals("Cancel", OilBoxAdapterTest.text(confirm, R.id.popup_dialog_cancel));
        assertEquals("Delete", OilBoxAdapterTest.text(confirm, R.id.popup_dialog_confirm));
        assertEquals("Delete the selected content?", OilBoxAdapterTest.text(confirm, R.id.dialog_popup_text));
    }

    /** Back is handled by the shown tab first: it leaves edit mode, and only then the screen. */
    @Test
    public void backLeavesEditModeBeforeTheScreen() throws Exception {
        FragmentActivity main = HomeTab.start();
        Downloads.movie(HomeTab.context(), "1", "Movie one");
        HomeTab home = HomeTab.tap(main);
        OilBoxFragment channel = home.channel();
        channel.enterEditMode();

        // The first back goes to the shown tab, which leaves edit mode; HomeTab.idle then runs
        // posted work for 600 ms of looper time.
        main.onBackPressed();
        HomeTab.idle();
        assertFalse(channel.editMode);
        assertFalse(main.isFinishing());
        // With edit mode already off, the second back reaches the activity and finishes it.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Each kind of row opens its own screen. */
    @Test
    public void rowsOpenTheScreenOfTheirType() throws Exception {
        FragmentActivity main = HomeTab.start();
        String video = Downloads.shortVideo(HomeTab.context(), "3", "Clip three");
        String app = Downloads.app(HomeTab.context(), "2", "App two", "com.example.two");
        String album = Downloads.album(HomeTab.context(), "4", "Album four");
        HomeTab home = HomeTab.tap(main);
        ListView list = home.list();
        // Each pair is a download's id and the screen class its row must start; the id also serves
        // as the assertion message.
        String[][] expected = {
            {video, "tv.brivato.android.main.player.svideo.SVideoPlayActivity"},
            {app, "tv.brivato.android.main.detailpage.app.AppDetailActivity"},
            {album, "tv.brivato.android.main.detailpage.activity.ImageAlbumDetailActivity"},
        };
        for (String[] row : expected) {
            int pos = home.position(row[0]);
            list.performItemClick(home.row(row[0]), pos, list.getItemIdAtPosition(pos));
            // getNextStartedActivity removes the intent it returns, so each round of the loop sees
            // only the intent started by its own row.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(row[0], row[1], started.getComponent().getClassName());
        }
    }
}
