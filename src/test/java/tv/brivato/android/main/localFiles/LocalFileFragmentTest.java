/*
 * Robolectric tests of the local files tab and the screens it opens, built on the HomeTab helpers
 * for starting, idling and polling. localTab clicks the home tab, finds the TabFragment and clicks
 * title 6 to reach the LocalFileFragment. positionOf and click find and tap rows by file name. The
 * tests open recorded files in the player or a viewer, browse the phone's storage with the path
 * bar and a name search and add a file, and remove a record from the long-press delete screen.
 */
package tv.brivato.android.main.localFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import tv.brivato.android.R;
import tv.brivato.android.biz.Downloads;
import tv.brivato.android.biz.localfile.LocalFileService;
import tv.brivato.android.components.tab.TabTitle;
import tv.brivato.android.entities.db.LocalFile;
import tv.brivato.android.main.oilbox.HomeTab;

@RunWith(RobolectricTestRunner.class)
public class LocalFileFragmentTest {

    static LocalFileFragment localTab(FragmentActivity main) throws Exception {
        main.findViewById(R.id.home_tab).performClick();
        HomeTab.idle();
        // The loop keeps the last TabFragment that the fragment manager lists.
        tv.brivato.android.components.tab.TabFragment tabs = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof tv.brivato.android.components.tab.TabFragment) {
                tabs = (tv.brivato.android.components.tab.TabFragment) f;
            }
        }
        // Title child 6 and adapter item 6 must stay in step, since both name the local files tab.
        TabTitle title = (TabTitle) tabs.getView().findViewById(R.id.tab_title);
        ((android.view.ViewGroup) title.getChildAt(0)).getChildAt(6).performClick();
        HomeTab.idle();
        return (LocalFileFragment) tabs.getAdapter().getItem(6);
    }

    /**
     * Rows that are not LocalFile items are skipped. The result is -1 when no row has the name,
     * which the tests use both to poll and to assert absence.
     */
    static int positionOf(ListView list, String name) {
        for (int pos = 0; pos < list.getCount(); pos++) {
            Object item = list.getItemAtPosition(pos);
            if (item instanceof LocalFile && name.equals(((LocalFile) item).getFileName())) {
                return pos;
            }
        }
        return -1;
    }

    static void click(ListView list, int pos) {
        // A fresh row view is built for the click, so the row need not be on screen.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
    }

    /**
     * The file gets one byte, and an existing file of that name is overwritten.
     */
    static File file(File dir, String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(1);
        }
        return f;
    }

    @Test
    public void recordedFilesOpenInThePlayerOrAViewer() throws Exception {
        FragmentActivity main = HomeTab.start();
        File clip = Downloads.localFile(HomeTab.context(), "clip.mp4");
        Thread.sleep(5);
        File notes = Downloads.localFile(HomeTab.context(), "notes.txt");
        Thread.sleep(5);
        File gone = Downloads.localFile(HomeTab.context(), "gone.txt");
        // The file is deleted after its record exists, so its record points to nothing, and the
        // list must leave it out.
        gone.delete();
        LocalFileFragment local = localTab(main);
        final ListView list = (ListView) local.getView().findViewById(R.id.lv_local_files);
        HomeTab.until(() -> positionOf(list, "notes.txt") != -1);
        assertEquals(-1, positionOf(list, "gone.txt"));

        click(list, positionOf(list, "clip.mp4"));
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalFilePlayActivity.class.getName(), play.getComponent().getClassName());
        // An mp4 goes to LocalFilePlayActivity with its path in "play_mp4". The text file below
        // goes to an ACTION_VIEW intent typed "text/plain".
        assertEquals(clip.getPath(), play.getStringExtra("play_mp4"));

        click(list, positionOf(list, "notes.txt"));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(notes.getPath(), view.getData().getPath());
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void browsingThePhoneFiltersByNameWalksFoldersAndAddsTheSelectedFile() throws Exception {
        FragmentActivity main = HomeTab.start();
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "docs");
        docs.mkdirs();
        file(docs, "inside.txt");
        final File report = file(root, "report.txt");
        file(root, "other.txt");
        LocalFileFragment local = localTab(main);

        local.getView().findViewById(R.id.btn_check).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalFileListActivity.class.getName(), started.getComponent().getClassName());
        final LocalFileListActivity browse = Robolectric.buildActivity(LocalFileListActivity.class, started).setup().get();
        final ListView list = (ListView) browse.findViewById(R.id.lv_files);
        HomeTab.until(() -> positionOf(list, "report.txt") != -1);
        // At the storage root the path bar holds one entry, labelled "My phone".
        assertEquals(1, browse.pathContainer.getChildCount());
        assertEquals("My phone", ((TextView) browse.pathContainer.getChildAt(0)).getText().toString());

        click(list, positionOf(list, "docs"));
        HomeTab.until(() -> positionOf(list, "inside.txt") != -1);
        // Entering docs adds a second entry. Clicking the first one goes back to the root and
        // drops the count to 1.
        assertEquals(2, browse.pathContainer.getChildCount());
        browse.pathContainer.getChildAt(0).performClick();
        HomeTab.until(() -> positionOf(list, "report.txt") != -1);
        assertEquals(1, browse.pathContainer.getChildCount());

        browse.searchEdit.setText("rep");
        browse.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search "rep" leaves only report.txt. other.txt and the docs folder are filtered out,
        // so it sits at row 0.
        HomeTab.until(() -> list.getCount() == 1 && positionOf(list, "report.txt") == 0);

        // Clicking a row in the browser selects it, and the action button then asks to add the
        // selection.
        click(list, 0);
        browse.findViewById(R.id.btn_action).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Add the selected files to the list?",
                ((TextView) confirm.getContentView().findViewById(R.id.dialog_popup_text)).getText().toString());
        confirm.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();
        final LocalFileService files = new LocalFileService(HomeTab.context());
        // The record is added in the background, so the test polls the service by the file's path.
        HomeTab.until(() -> files.findByPath(report.getPath()) != null);
    }

    @Test
    public void longPressOpensTheDeleteScreenWhichDropsTheSelectedRecord() throws Exception {
        FragmentActivity main = HomeTab.start();
        final File notes = Downloads.localFile(HomeTab.context(), "notes.txt");
        LocalFileFragment local = localTab(main);
        ListView list = (ListView) local.getView().findViewById(R.id.lv_local_files);
        HomeTab.until(() -> positionOf(list, "notes.txt") != -1);

        // Position 1 is passed directly, not looked up, and any long press opens the delete
        // screen.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalFileDeleteActivity.class.getName(), started.getComponent().getClassName());
        final LocalFileDeleteActivity delete = Robolectric.buildActivity(LocalFileDeleteActivity.class, started).setup().get();
        final ListView rows = (ListView) delete.findViewById(R.id.lv_delete_files);
        // The delete screen loads its rows separately, so the test waits for notes.txt again.
        HomeTab.until(() -> positionOf(rows, "notes.txt") != -1);

        click(rows, positionOf(rows, "notes.txt"));
        delete.findViewById(R.id.btn_delete).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Delete", ((TextView) confirm.getContentView().findViewById(R.id.popup_dialog_confirm)).getText().toString());
        confirm.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();
        final LocalFileService files = new LocalFileService(HomeTab.context());
        // The screen finishes once the record is gone.
        HomeTab.until(() -> files.findByPath(notes.getPath()) == null && delete.isFinishing());
        // Only the record is dropped; the file stays on storage.
        assertTrue(notes.exists());
    }
}
