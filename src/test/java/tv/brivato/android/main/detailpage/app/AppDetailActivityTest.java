/*
 * Exercises the app detail page on a downloaded app. saveApp stores the row, the apk and one
 * screenshot through AppBiz. start(app, id) starts the page from a real MainActivity through
 * startDetail, builds the page from the captured intent and keeps its controller for lifecycle
 * calls. start(app) also waits until the page's detail is loaded. The tests cover what the page
 * shows and the install it starts, a re-check of the status on resume, and the toast for an id
 * that is not stored.
 */
package tv.brivato.android.main.detailpage.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tv.brivato.android.R;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.dao.LookDao;
import tv.brivato.android.biz.LookBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Look;
import tv.brivato.android.main.MainActivity;
import tv.brivato.android.main.detailpage.Seed;
import tv.brivato.android.model.app.AppDto;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

    /**
     * One id shared by the saved row, its files, the Look record and the page being opened.
     */
    static final String ID = "APP42";

    /** Saves a downloaded app (row, apk and one screenshot) through AppBiz and its storage paths. */
    static void saveApp(Application app) throws IOException {
        Seed.mountStorage(app);
        AppBiz biz = new AppBiz(app);
        AppDto dto = new AppDto();
        dto.setId(ID);
        dto.setTitle("Chess");
        // 1572864 bytes is 1.5 × 1048576, which the page shows as "1.50MB".
        dto.setSize(1572864);
        dto.setScore(4.5f);
        dto.setVersion("2.1");
        dto.setPackageName("org.example.chess");
        dto.setIntro("Plays chess");
        dto.setLocalFile("chess.apk");
        // The new mark is set here so the first test can see the page clear it to 0.
        dto.setIsNewOil(1);
        // One screenshot entry, s1.png, matching the file written below, so screenshots_container
        // gets one child.
        dto.setImages("{\"screenshot\":[{\"local_file\":\"s1.png\",\"width\":720,\"height\":1280}]}");
        // Each file is created through createFile with size 10 and filled with 10 zero bytes.
        Seed.write(biz.createFile(ID, "chess.apk", 10), new byte[10]);
        Seed.write(biz.createFile(ID, "s1.png", 10), new byte[10]);
        biz.saveAppDto(dto);
    }

    /**
     * Static so statusIsCheckedAgainOnResume can pause and resume the same page that start()
     * built.
     */
    static ActivityController<AppDetailActivity> controller;

    static AppDetailActivity start(Application app) {
        AppDetailActivity activity = start(app, ID);
        // The test reads fields and views that need detail, so this waits until the page has set
        // it.
        Seed.waitFor(() -> activity.detail != null);
        return activity;
    }

    static AppDetailActivity start(Application app, String id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDetailActivity.startDetail(main, id);
        // Robolectric records the started intent but does not launch it, so the page is built from
        // that intent by hand below.
        Intent started = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(AppDetailActivity.class, started).setup();
        return controller.get();
    }

    @Test
    public void showsTheSavedAppAndInstallsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        saveApp(app);
        // A Look with status 0 exists before the page opens; afterwards its status is expected to
        // be 1.
        new LookBiz(app).createOrUpdateLook(ID, ChannelType.APP.getType(), 0);
        AppDetailActivity activity = start(app);

        assertEquals("Chess", ((TextView) activity.findViewById(R.id.tv_appname)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_size)).getText().toString().contains("1.50MB"));
        // The asserted progress of 90 is the score of 4.5 times 20.
        assertEquals(90, ((android.widget.RatingBar) activity.findViewById(R.id.rb_score)).getProgress());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.screenshots_container)).getChildCount());

        Button action = (Button) activity.findViewById(R.id.btn_action);
        // For a saved app whose package is not installed, the button shows R.string.buy and starts
        // an ACTION_VIEW of the apk as an Android package archive.
        assertEquals(activity.getString(R.string.buy), action.getText().toString());
        action.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("chess.apk"));

        // opening the page clears the new mark and records a look
        assertEquals(0, new AppBiz(app).getAppDetailView(ID).newOil);
        // The anonymous subclass exposes the protected getLookDao so the Look row can be read by
        // id.
        Look look = new LookBiz(app) {
            LookDao looks() {
                return getLookDao();
            }
        }.looks().queryForId(ID);
        assertNotNull(look);
        assertEquals(1, look.getStatus());
    }

    @Test
    public void statusIsCheckedAgainOnResume() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        saveApp(app);
        AppDetailActivity activity = start(app);
        Button action = (Button) activity.findViewById(R.id.btn_action);
        // Status 3 is what the page holds for this saved app while org.example.chess is not
        // installed.
        assertEquals(3, activity.status);

        // installed elsewhere while the page was in the background
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "org.example.chess";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Pausing and resuming the same controller is what makes the page check the status again,
        // now 4 because the package is present.
        controller.pause().resume();

        assertEquals(4, activity.status);
        assertEquals(activity.getString(R.string.open_app), action.getText().toString());
        assertEquals(activity.getString(R.string.our_goods),
                ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        // an installed app is not installed again
        action.performClick();
        // Null means no activity was started by the click.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anUnknownAppShowsNotFound() {
        Application app = RuntimeEnvironment.getApplication();
        // APP404 was never saved, so start(app) is not used here: its wait for detail would never
        // end.
        AppDetailActivity activity = start(app, "APP404");
        String notFound = activity.getString(R.string.cannot_found_res);
        Seed.waitFor(() -> notFound.equals(Seed.lastToast()));
        assertEquals(notFound, Seed.lastToast());
        assertNull(activity.detail);
    }
}
