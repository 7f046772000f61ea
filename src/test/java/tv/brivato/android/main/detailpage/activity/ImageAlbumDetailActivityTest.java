/*
 * Robolectric tests of the image album viewer against an album stored on the phone. saveAlbum
 * mounts storage, saves the album row with zip info that lists two images, and writes both image
 * files into the album's folder. open starts the viewer through startDetail, as MainActivity
 * would, then waits until the activity has loaded imageFiles, so saveAlbum must run first. The
 * tests check the title, index and brief texts, paging, saving the shown image, the overlay
 * toggle, and closing on a rightward drag from the first image.
 */
package tv.brivato.android.main.detailpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.R;
import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.entities.db.ImageAlbum;
import tv.brivato.android.main.MainActivity;
import tv.brivato.android.main.detailpage.Seed;
import tv.brivato.android.main.detailpage.photoView.PhotoViewFragment;
import tv.brivato.android.main.detailpage.photoView.adapter.PhotoViewAdapter;
import tv.brivato.android.modules.storage.StorageManager;

@RunWith(RobolectricTestRunner.class)
public class ImageAlbumDetailActivityTest {

    /**
     * One id serves both the saved row and its folder in saveAlbum and the intent built in open.
     */
    static final String ID = "GLY3";
    /**
     * Both image files get these same bytes. Flag 0 is Base64.DEFAULT.
     */
    static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    /** An album downloaded earlier: its row saved through ImageAlbumBiz, its images in its folder. */
    static void saveAlbum(Application app) throws Exception {
        Seed.mountStorage(app);
        ImageAlbumBiz biz = new ImageAlbumBiz(app);
        ImageAlbum album = new ImageAlbum();
        album.setId(ID);
        album.setTitle("Harbour walk");
        album.setIsNewOil(1);
        // The second image's brief is the text "null". pagesThroughTheSavedAlbum expects the brief
        // line to be INVISIBLE on that page, while the first shows "Quay".
        album.setZipInfo("{\"images\":[{\"file\":\"img/1.png\",\"brief\":\"Quay\"},"
                + "{\"file\":\"img/2.png\",\"brief\":\"null\"}]}");
        biz.saveToDb(album);
        // This is the album's folder as ImageAlbumBiz places it for writing. The paths written
        // below must match the file entries in the zip info.
        File dir = biz.getResourceAbsolutePath(ID, StorageManager.VolumeOpt.WRITE).getFile();
        // Files.write does not create parent folders, so img must exist first.
        new File(dir, "img").mkdirs();
        Files.write(new File(dir, "img/1.png").toPath(), PNG);
        Files.write(new File(dir, "img/2.png").toPath(), PNG);
    }

    static ImageAlbumDetailActivity open(Application app, int index) {
        // MainActivity only serves as the caller of startDetail. Robolectric launches nothing, so
        // the intent it records is taken back with getNextStartedActivity and given to
        // buildActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageAlbumDetailActivity.startDetail(main, ID, index);
        ImageAlbumDetailActivity activity = Robolectric.buildActivity(ImageAlbumDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Seed.waitFor idles the main looper for up to 10 seconds and returns without failing if
        // imageFiles is still null. Callers then fail on their own assertions instead.
        Seed.waitFor(() -> activity.imageFiles != null);
        return activity;
    }

    /** The photo of the page shown (support fragments wrap their view in a frame). */
    static ImageView pageImage(ImageAlbumDetailActivity a) {
        // getCurrentFragment can be null before the pager has set up its page, and its view can be
        // null before it is created, so callers poll until this returns an image.
        PhotoViewFragment page = ((PhotoViewAdapter) a.viewPager.getAdapter()).getCurrentFragment();
        if (page == null || page.getView() == null) {
            return null;
        }
        return (ImageView) ((ViewGroup) page.getView()).getChildAt(0);
    }

    static String text(ImageAlbumDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesThroughTheSavedAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        saveAlbum(app);
        ImageAlbumDetailActivity activity = open(app, 0);

        assertEquals("Harbour walk", text(activity, R.id.photo_text_title));
        // The index reads position plus one over the image count: page 0 of two images gives
        // "1/2".
        assertEquals("1/2", text(activity, R.id.photo_text_index));
        assertEquals("Quay", text(activity, R.id.photo_text_brief));
        // The image loads after the page appears, so the test waits for a drawable before
        // asserting it.
        Seed.waitFor(() -> pageImage(activity) != null && pageImage(activity).getDrawable() != null);
        assertNotNull(pageImage(activity).getDrawable());

        // After switching to the second page, the texts update without idling: "2/2", and the
        // brief hides because its value is "null".
        activity.viewPager.setCurrentItem(1);
        assertEquals("2/2", text(activity, R.id.photo_text_index));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.photo_text_brief).getVisibility());
    }

    @Test
    public void savesTheShownImageToTheGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        saveAlbum(app);
        // Opening at index 1 starts on the second image, so the save below acts on img/2.png.
        ImageAlbumDetailActivity activity = open(app, 1);
        assertEquals("2/2", text(activity, R.id.photo_text_index));

        // In this album the buy button saves the shown image. Success is reported only as a toast,
        // whose text comes from the app's string resource.
        activity.findViewById(R.id.photo_buy_button).performClick();
        String saved = activity.getString(R.string.save_photo_success);
        // The save finishes in the background, so the test polls the latest toast text until it
        // matches.
        Seed.waitFor(() -> saved.equals(Seed.lastToast()));
        assertEquals(saved, Seed.lastToast());
    }

    @Test
    public void tapTogglesTheOverlayAndSwipingBackFromTheFirstImageCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        saveAlbum(app);
        ImageAlbumDetailActivity activity = open(app, 0);
        View header = activity.findViewById(R.id.photo_header);
        View footer = activity.findViewById(R.id.photo_footer);
        Seed.waitFor(() -> pageImage(activity) != null);

        pageImage(activity).performClick(); // slides the header and footer out
        assertNotNull(header.getAnimation());
        assertNotNull(footer.getAnimation());
        pageImage(activity).performClick(); // and the next tap takes them off
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.GONE, footer.getVisibility());

        // dragging right on the first image closes the viewer
        long t = SystemClock.uptimeMillis();
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        // The loop sends thirteen moves at x = 60, 80 … 300, each 10 ms after the last, so the
        // 250-pixel rightward drag ends with the up event 140 ms after the down. There is no page
        // before index 0 to drag to.
        for (int x = 60; x <= 300; x += 20) {
            t += 10;
            activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 300, 100, 0));
        // finish() may come after the drag settles, hence the wait.
        Seed.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
