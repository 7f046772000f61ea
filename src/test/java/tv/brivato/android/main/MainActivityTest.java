/*
 * Starts MainActivity and checks tab switching, the main_tab extra, the download bar, the home
 * badge, the one-time auto-install prompt and the timed jump to registration. WifiState's static
 * fields are shared by every test in the process. The last test sets them before starting the app,
 * and the After method sets all four back after each test. shown finds the visible fragment in
 * R.id.content and fails if there are two. click performs a click and then runs the main looper,
 * so posted transactions and handlers apply before the next assertion.
 */
package tv.brivato.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.components.tab.TabFragment;
import tv.brivato.android.main.login.activity.RegistVerifyActivity;
import tv.brivato.android.main.mine.MineFragment;
import tv.brivato.android.main.mine.activity.DownloadActivity;
import tv.brivato.android.main.wifi.WifiFragment;
import tv.brivato.android.modules.event.oil.OilEntryHolder;
import tv.brivato.android.modules.event2.BooleanFlag;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.network.wifi.WifiState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void resetSharedFlags() {
        // Without this reset, the portal and login state set by the last test would carry into
        // later tests.
        WifiState.portalState = 0;
        WifiState.loginState = 0;
        WifiState.authType = 0;
        WifiState.loginFlag = false;
    }

    /**
     * Returns null when no fragment in the content area is visible; the fragment list can hold
     * null entries, which are skipped.
     */
    private static Fragment shown(MainActivity activity) {
        Fragment found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible() && f.getId() == R.id.content) {
                assertTrue("one tab at a time", found == null);
                found = f;
            }
        }
        return found;
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Fragment transactions and other work posted by the click only take effect once the main
        // looper runs.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsOnTheWifiTabAndTheTabBarSwitchesBetweenTheThree() throws Exception {
        MainActivity activity = (MainActivity) Launcher.startApp();
        assertTrue(shown(activity) instanceof WifiFragment);
        click(activity, R.id.home_tab);
        assertTrue(shown(activity) instanceof TabFragment);
        click(activity, R.id.mine_tab);
        assertTrue(shown(activity) instanceof MineFragment);
        click(activity, R.id.wifi_tab);
        assertTrue(shown(activity) instanceof WifiFragment);
    }

    @Test
    public void mainTabExtraChoosesTheFirstTab() {
        ShadowLooper.idleMainLooper(); // the app's process starts before its first screen
        // main_tab 3 must open the app on MineFragment instead of the Wi-Fi tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("main_tab", 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof MineFragment);
    }

    @Test
    public void downloadBarOpensTheDownloadsScreen() throws Exception {
        MainActivity activity = (MainActivity) Launcher.startApp();
        click(activity, R.id.download_layout);
        // Robolectric records started activities instead of launching them, so the intent is read
        // from the shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void newItemsShowTheHomeBadgeUntilTheHomeTabIsOpened() throws Exception {
        MainActivity activity = (MainActivity) Launcher.startApp();
        View badge = activity.findViewById(R.id.main_new_badge);
        // The event is posted on the default bus; idling the looper lets any delivery posted to
        // the main thread run before the badge is checked.
        EventBus.getDefault().post(new OilEntryHolder());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, badge.getVisibility());
        click(activity, R.id.home_tab);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void autoInstallPromptIsShownOnceAndItsConfirmTurnsImmediateInstallOn() throws Exception {
        MainActivity activity = (MainActivity) Launcher.startApp();
        // The same flag object is posted twice. After the first post the activity has set it, and
        // the second post must leave the latest popup unchanged.
        BooleanFlag flag = new BooleanFlag();
        EventBus.getDefault().post(flag);
        ShadowLooper.idleMainLooper();
        assertTrue("the prompt marks the shared flag", flag.getFlag());
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(prompt);

        EventBus.getDefault().post(flag);
        ShadowLooper.idleMainLooper();
        // Compares the popups by identity, since any newly shown popup would be a different
        // object.
        assertTrue("no second prompt", prompt == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Confirming must turn immediate_install on and turn remind_immediate_install off in
        // GlobalConfig.
        prompt.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();
        GlobalConfig config = GlobalConfig.getInstance(activity);
        assertTrue(config.getBoolean("immediate_install", false));
        assertFalse(config.getBoolean("remind_immediate_install", true));
    }

    @Test
    public void loggedInPortalWithoutRegistrationJumpsToRegisterAfterThreeSeconds() throws Exception {
        // These four shared values are set before the app starts, so they are in place when the
        // activity first reads them.
        WifiState.portalState = 1;
        WifiState.loginState = 1;
        WifiState.authType = 1;
        WifiState.loginFlag = false;
        // The start time is taken before launch, so the elapsed time covered by the final check
        // includes the app's startup.
        long start = System.currentTimeMillis();
        MainActivity activity = (MainActivity) Launcher.startApp();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_tip_layout).getVisibility());
        Intent jump = null;
        // Polls in real time for up to 30 s and drains every started intent on each pass, since
        // activities other than RegistVerifyActivity may be started before it.
        long deadline = System.currentTimeMillis() + 30000;
        while (jump == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (RegistVerifyActivity.class.getName().equals(started.getComponent().getClassName())) {
                    jump = started;
                }
            }
        }
        // The jump must have happened, and at least 3000 ms must have passed since before the app
        // was started.
        assertTrue("jumped three seconds after the start", jump != null && System.currentTimeMillis() - start >= 3000);
    }
}
