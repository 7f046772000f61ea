/*
 * Signs a user in, logs out from settings, and checks the effect on disk, on the settings screen
 * and on commenting. setUp deletes the sign-in file and recreates its folder so each run starts
 * signed out, then readies the server and account hosts and switches to mobile data. tearDown
 * deletes the file again so the sign-in does not carry over into other tests.
 */
package tv.brivato.android.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AccountHosts;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.main.comment.CommentOperate;
import tv.brivato.android.main.login.LoginStore;
import tv.brivato.android.main.login.activity.LoginActivity;
import tv.brivato.android.main.login.activity.LoginJobTest;
import tv.brivato.android.main.mine.MineFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    /** LoginStore keeps the sign-in at this fixed path, here on the host. */
    private static final File LOGIN_FILE = new File("/data/data/tv.brivato.android/files/login.inf");

    @Before
    public void setUp() throws Exception {
        LOGIN_FILE.delete();
        LOGIN_FILE.getParentFile().mkdirs();
        StandIns.server();
        AccountHosts.reset();
        StandIns.onMobile();
    }

    @After
    public void tearDown() {
        LOGIN_FILE.delete();
    }

    /**
     * Signed in through the log-in page, settings show log-out, which asks first; on confirm the
     * saved sign-in is removed, settings no longer offer log-out and commenting goes through the
     * log-in page again.
     */
    @Test
    public void logoutFromSettings() throws Exception {
        LoginJobTest.signIn(ConfigActivityTest.app());
        Activity main = MineFragmentTest.openMineTab();
        // A signed-in user's login row is disabled, which shows the sign-in took effect before
        // settings open.
        assertFalse(main.findViewById(R.id.mine_login_layout).isEnabled());
        main.findViewById(R.id.mine_settings_layout).performClick();
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class,
                shadowOf(ConfigActivityTest.app()).getNextStartedActivity()).setup().get();

        assertEquals(View.VISIBLE, config.findViewById(R.id.config_logout).getVisibility());
        config.findViewById(R.id.config_logout).performClick();
        // The file is still present after the click because logging out waits for the popup's
        // confirmation.
        assertTrue(LOGIN_FILE.isFile());
        ConfigActivityTest.confirmPopup();

        assertFalse(LOGIN_FILE.exists());
        assertFalse(LoginStore.getUserInfo().isLoggedIn());
        // A newly built ConfigActivity hides the log-out row as INVISIBLE (it keeps its space), so
        // the signed-out state is read afresh and not carried over from the old screen.
        assertEquals(View.INVISIBLE, Robolectric.buildActivity(ConfigActivity.class).setup().get()
                .findViewById(R.id.config_logout).getVisibility());
        // Commenting while signed out must redirect to LoginActivity, with FROM_COMMENT_TO_LOGIN
        // set to 1 to mark the log-in as coming from a comment.
        CommentOperate.startComment(config, "MOV-1001");
        Intent next = shadowOf(ConfigActivityTest.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(CommentOperate.FROM_COMMENT_TO_LOGIN, 0));
    }
}
