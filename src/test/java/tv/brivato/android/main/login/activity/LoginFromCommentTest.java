/*
 * Follows a signed-out reader from an image-text detail page through the log-in page to the
 * comment page. setUp deletes the saved sign-in file and prepares the server, the account data and
 * a mobile network, so each test starts signed out; tearDown deletes the file again. The test
 * saves one image-text entry with its index.html and opens its detail page from the launched app.
 * It then taps the comment bar and logs in. Finally it checks that the comment page opens for that
 * id and that a second tap skips the log-in page.
 */
package tv.brivato.android.main.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;

import org.junit.After;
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
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.main.comment.activity.CommentActivity;
import tv.brivato.android.main.detailpage.Seed;
import tv.brivato.android.main.detailpage.activity.ImageTextDetailActivity;
import tv.brivato.android.main.login.LoginStore;

@RunWith(RobolectricTestRunner.class)
public class LoginFromCommentTest {
    /** LoginStore keeps the sign-in at this fixed path, here on the host. */
    static final File LOGIN_FILE = new File("/data/data/tv.brivato.android/files/login.inf");
    static final String ID = "NWS7";

    private Application app;

    @Before
    public void setUp() throws Exception {
        LOGIN_FILE.delete();
        // The parent folders must exist before the app can write the sign-in to this absolute
        // path.
        LOGIN_FILE.getParentFile().mkdirs();
        StandIns.server();
        AccountHosts.reset();
        StandIns.onMobile();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        LOGIN_FILE.delete();
    }

    /**
     * Signed out, the comment bar opens the log-in page for the resource. Once the sign-in server
     * accepts the account, the page closes, the sign-in is saved, the comment page opens for the
     * resource, and the comment bar now goes straight there.
     */
    @Test
    public void loginFromCommentsGoesOnToComments() throws Exception {
        Seed.mountStorage(app);
        ImageTextResourceManager biz = new ImageTextResourceManager(app);
        ImageText text = new ImageText();
        text.setId(ID);
        text.setTitle("Harbour");
        biz.saveToDb(text);
        Seed.write(biz.createFile(ID, "index.html", 10), "<p>harbour</p>".getBytes());
        Activity main = Launcher.startApp();
        ImageTextDetailActivity.start(main, ID);
        // The detail page is built from the intent the app itself started, so the id reaches it
        // the way the app passes it.
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup bar = detail.findViewById(R.id.img_txt_detail_bottom_operate);

        // The first child of the bottom bar is the comment entry; while signed out, tapping it
        // starts LoginActivity instead of the comment page.
        bar.getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_lg)).setText("13800000000");
        login.passwordEdit.setText("secret12");
        login.findViewById(R.id.login_login_lg).performClick();
        // Sign-in completes asynchronously, and the page finishing is the sign that the server
        // accepted the account.
        StandIns.waitFor(login::isFinishing, 10000);

        Intent comment = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(ID, comment.getStringExtra("id"));
        assertTrue(LoginStore.getUserInfo().isLoggedIn());
        assertEquals("Harbour fan", LoginStore.getUserInfo().getUsername());
        assertTrue(LOGIN_FILE.isFile());

        // Tapping the same bar again after sign-in shows the login state is checked at tap time,
        // so the comment page now opens directly.
        bar.getChildAt(0).performClick();
        assertEquals(CommentActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
