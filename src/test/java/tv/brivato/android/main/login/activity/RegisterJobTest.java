/*
 * Tests registration from the log-in page and the phone check and code countdown of
 * RegistVerifyActivity, and holds helpers shared with LoginJobTest. openLogin starts the app and
 * then the log-in page through LoginActivity.start. open goes on from there to the verify page
 * through the register text in the header. toastText reads the latest toast, and find searches a
 * view tree by text. Activities are built from the intents the app really starts, so the wiring
 * between pages is tested as well.
 */
package tv.brivato.android.main.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountHosts;
import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.StandIns;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        AccountHosts.reset();
        StandIns.onMobile();
        app = RuntimeEnvironment.getApplication();
    }

    /** The log-in page through its own starter. */
    static LoginActivity openLogin(Application app) throws Exception {
        // Under Robolectric, starting an activity only records its intent; building the activity
        // from that recorded intent keeps the extras exactly as the app set them.
        LoginActivity.start(Launcher.startApp());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** From the log-in page's "register" text the verify page opens. */
    private RegistVerifyActivity open() throws Exception {
        LoginActivity login = openLogin(app);
        find(login.findViewById(R.id.head_view), app.getString(R.string.register)).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RegistVerifyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegistVerifyActivity.class, intent).setup().get();
    }

    /** The text of the app's latest bottom toast. */
    static String toastText() {
        // Idling the main looper first lets toasts posted from finished background work appear.
        // The text is then read from the app's own toast layout through R.id.toast_text.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; buttons
     * match too, since they extend TextView. It returns null when nothing matches, so a caller
     * that clicks the result then throws NullPointerException.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Register from the log-in page: the code button starts its countdown; the submit sends the
     * encrypted form over https to sso.example. A wrong code shows the sign-in server's message
     * and the failure state; the code the stand-in expects (the phone's last six digits)
     * registers the phone, the page shows its success and closes a moment later.
     */
    @Test
    public void registerSucceeds() throws Exception {
        RegistVerifyActivity activity = open();
        ((EditText) activity.findViewById(R.id.phoneinput)).setText("13912345678");
        activity.findViewById(R.id.sendcode).performClick();
        // One second after the tap the countdown label shows 59 seconds left.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.resend_whole_code, 59L), activity.sendCodeButton.getText().toString());

        EditText code = activity.findViewById(R.id.verifyinput);
        code.setText("123456");
        activity.findViewById(R.id.regist_submit).performClick();
        // A wrong code leaves the status showing network_unstable and the server's message as a
        // toast, and registerDone stays false.
        String unstable = app.getString(R.string.network_unstable);
        StandIns.waitFor(() -> unstable.equals(activity.statusText.getText().toString()), 10000);
        assertEquals("wrong verification code", toastText());
        assertFalse(activity.registerDone);

        // The accepted code is the entered number's last six digits, 345678 here.
        code.setText("345678");
        activity.findViewById(R.id.regist_submit).performClick();
        // On success the status and button texts change, and the page closes by itself a moment
        // later; the test waits up to 10000 ms for that.
        StandIns.waitFor(() -> activity.registerDone, 10000);
        assertEquals(app.getString(R.string.regist_succeed_uncheck_network), activity.statusText.getText().toString());
        assertEquals(app.getString(R.string.done), activity.submitButton.getText().toString());
        StandIns.waitFor(activity::isFinishing, 10000);
    }

    /** Phone pattern 1[0-9]{10}; the code button counts 60 s down and is then offered again. */
    @Test
    public void phonePatternAndCountdown() throws Exception {
        RegistVerifyActivity activity = open();
        // The pattern needs exactly eleven digits starting with 1, so ten digits, a leading 2 and
        // twelve digits are each rejected.
        assertTrue(activity.isValidPhone("13800000000"));
        assertFalse(activity.isValidPhone("1380000000"));
        assertFalse(activity.isValidPhone("23800000000"));
        assertFalse(activity.isValidPhone("138000000001"));

        EditText phone = (EditText) activity.findViewById(R.id.phoneinput);
        phone.setText("1380000000");
        // An invalid number shows hint_number_error and empties the field.
        activity.findViewById(R.id.sendcode).performClick();
        assertEquals(app.getString(R.string.hint_number_error), toastText());
        assertEquals("", phone.getText().toString());

        phone.setText("13800000000");
        activity.findViewById(R.id.sendcode).performClick();
        // After 30 of the 60 seconds the label shows 30. The next 31 seconds pass the end, so the
        // label returns to resendcode and countdownMillis is 0.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.resend_whole_code, 30L), activity.sendCodeButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.resendcode), activity.sendCodeButton.getText().toString());
        assertEquals(0L, activity.countdownMillis);
    }
}
