package tv.brivato.android.main.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.brivato.android.main.login.activity.RegisterJobTest.openLogin;
import static tv.brivato.android.main.login.activity.RegisterJobTest.toastText;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AccountHosts;
import stubs.server.StandInServer;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIns.server();
        AccountHosts.reset();
        StandIns.onMobile();
        app = RuntimeEnvironment.getApplication();
    }

    private static void login(LoginActivity activity, String uid, String password) {
        ((EditText) activity.findViewById(R.id.login_phone_lg)).setText(uid);
        activity.passwordEdit.setText(password);
        activity.findViewById(R.id.login_login_lg).performClick();
    }

    /**
     * A well-formed log-in is encrypted with the sign-in server's key before anything is sent;
     * the key is not in the source, so it stops there: nothing is sent and the button stays on.
     */
    @Test
    public void loginStopsAtTheEncryption() throws Exception {
        LoginActivity activity = openLogin(app);
        login(activity, "13800000000", "secret12");
        Thread.sleep(500);
        assertTrue(activity.loginButton.isEnabled());
        for (String request : server.requests()) {
            assertFalse(request, request.startsWith("sso.example"));
        }
    }

    /** Empty fields, a malformed account, no network, and the server's failure message. */
    @Test
    public void inputChecksAndFailureMessage() throws Exception {
        LoginActivity activity = openLogin(app);
        login(activity, "", "secret12");
        assertEquals(app.getString(R.string.account_input_tip), toastText());
        login(activity, "13800000000", "");
        assertEquals(app.getString(R.string.pwd_input_tip), toastText());
        login(activity, "abc", "secret12");
        assertEquals(app.getString(R.string.login_password_rexp_tip), toastText());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        login(activity, "13800000000", "secret12");
        assertEquals(app.getString(R.string.empty_net_alert_dlg_msg), toastText());
        assertEquals("", activity.passwordEdit.getText().toString());

        activity.passwordEdit.setText("secret12");
        activity.loginListener.onSuccess("{\"status\":\"0\",\"info\":{\"msg\":\"wrong password\"}}");
        assertEquals("wrong password", toastText());
        assertEquals("", activity.passwordEdit.getText().toString());
        assertTrue(activity.loginButton.isEnabled());
    }
}
