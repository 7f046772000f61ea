package tv.brivato.android.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.main.comment.CommentOperate;
import tv.brivato.android.main.login.LoginStore;
import tv.brivato.android.main.login.activity.LoginActivity;
import tv.brivato.android.main.mine.MineFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    /** LoginStore keeps the sign-in at this fixed path, here on the host. */
    private static final File LOGIN_FILE = new File("/data/data/tv.brivato.android/files/login.inf");

    @Before
    public void setUp() throws Exception {
        LOGIN_FILE.delete();
        StandIns.server();
        StandIns.onMobile();
    }

    @After
    public void tearDown() {
        LOGIN_FILE.delete();
    }

    /**
     * Signed in, settings' log-out asks first; on confirm the saved sign-in is removed and
     * commenting goes through the log-in page again. (The button is shown only while
     * WifiState.connected, which nothing in the app sets; the click reaches it all the same.)
     */
    @Test
    public void logoutFromSettings() throws Exception {
        LoginStore.saveUserInfo(new JSONObject("{\"status\":\"1\",\"info\":{\"uid\":\"10001\","
                + "\"username\":\"Harbour fan\",\"token\":\"5e1f\"}}"));
        Activity main = MineFragmentTest.openMineTab();
        assertFalse(main.findViewById(R.id.mine_login_layout).isEnabled());
        main.findViewById(R.id.mine_settings_layout).performClick();
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class,
                shadowOf(ConfigActivityTest.app()).getNextStartedActivity()).setup().get();

        config.findViewById(R.id.config_logout).performClick();
        assertTrue(LOGIN_FILE.isFile());
        ConfigActivityTest.confirmPopup();

        assertFalse(LOGIN_FILE.exists());
        assertFalse(LoginStore.getUserInfo().isLoggedIn());
        CommentOperate.startComment(config, "MOV-1001");
        Intent next = shadowOf(ConfigActivityTest.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(CommentOperate.FROM_COMMENT_TO_LOGIN, 0));
    }
}
