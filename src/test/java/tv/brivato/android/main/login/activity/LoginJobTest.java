/*
 * Tests the log-in page's sign-in and its input checks, and offers signIn to other tests that need
 * a signed-in user. Each test starts with no saved sign-in file and a mobile network, and tearDown
 * deletes the file. The page is opened through RegisterJobTest.openLogin, and its toasts are read
 * with RegisterJobTest.toastText.
 */
package tv.brivato.android.main.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.brivato.android.main.login.activity.LoginFromCommentTest.LOGIN_FILE;
import static tv.brivato.android.main.login.activity.RegisterJobTest.openLogin;
import static tv.brivato.android.main.login.activity.RegisterJobTest.toastText;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AccountHosts;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.main.login.LoginStore;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        LOGIN_FILE.delete();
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
     * Signs in through the log-in page with the sign-in stand-in's account
     * (stubs/server/data/account/accounts.json) and waits until the page closes.
     */
    public static void signIn(Application app) throws Exception {
        LoginActivity activity = openLogin(app);
        login(activity, "13800000000", "secret12");
        // A disabled button right after the tap shows the request has started; it stays disabled
        // until the page closes or a failure enables it again.
        assertFalse(activity.loginButton.isEnabled());
        StandIns.waitFor(activity::isFinishing, 10000);
    }

    /**
     * Fills the account field, which is the phone input, and the password, then taps the login
     * button; uid carries the account text.
     */
    private static void login(LoginActivity activity, String uid, String password) {
        ((EditText) activity.findViewById(R.id.login_phone_lg)).setText(uid);
        activity.passwordEdit.setText(password);
        activity.findViewById(R.id.login_login_lg).performClick();
    }

    /**
     * An account the sign-in server holds logs in: the password goes encrypted over https to
     * sso.example, the page closes and the sign-in is saved.
     */
    @Test
    public void loginSucceeds() throws Exception {
        signIn(app);
        assertTrue(LOGIN_FILE.isFile());
        assertTrue(LoginStore.getUserInfo().isLoggedIn());
        assertEquals("Harbour fan", LoginStore.getUserInfo().getUsername());
    }

    /** Empty fields, a malformed account, no network, and a wrong password. */
    @Test
    public void inputChecksAndFailureMessage() throws Exception {
        LoginActivity activity = openLogin(app);
        login(activity, "", "secret12");
        // Each bad input shows its own toast, in this order: empty account, empty password, then
        // an account that fails the pattern.
        assertEquals(app.getString(R.string.account_input_tip), toastText());
        login(activity, "13800000000", "");
        assertEquals(app.getString(R.string.pwd_input_tip), toastText());
        login(activity, "abc", "secret12");
        assertEquals(app.getString(R.string.login_password_rexp_tip), toastText());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the page reports no connection and also empties the password
        // field, so the next attempt must type it again.
        shadowOf(cm).setActiveNetworkInfo(null);
        login(activity, "13800000000", "secret12");
        assertEquals(app.getString(R.string.empty_net_alert_dlg_msg), toastText());
        assertEquals("", activity.passwordEdit.getText().toString());

        // The network is restored so the wrong password reaches the server. The button stays
        // disabled until the reply arrives, then the jsonerror toast shows and the password is
        // cleared. The page stays open and no sign-in file is written.
        StandIns.onMobile();
        login(activity, "13800000000", "secret13");
        assertFalse(activity.loginButton.isEnabled());
        StandIns.waitFor(activity.loginButton::isEnabled, 10000);
        assertEquals(app.getString(R.string.jsonerror), toastText());
        assertEquals("", activity.passwordEdit.getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(LOGIN_FILE.exists());
    }
}
