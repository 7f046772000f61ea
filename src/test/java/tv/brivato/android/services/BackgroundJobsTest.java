/*
 * Three checks on app-wide background work. With only mobile data active, a connectivity broadcast
 * makes NetworkUtils.getCurrentType return MOBILE. A package-added broadcast, delivered to the
 * manifest's receivers, posts the package name on EventBus. A downloaded-apk broadcast is held
 * until installPendingApps by default, but opens the installer at once when immediate_install is
 * set. waitForStartedActivity polls for that installer start, because it can come after
 * sendBroadcast returns.
 */
package tv.brivato.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import tv.brivato.android.TestJApplication;
import tv.brivato.android.modules.event.data.SingleStringHolder;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * The Robolectric application that the tests broadcast through and read started activities
     * from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Tries up to 50 rounds, about five seconds with a 100 ms sleep each, idling the main looper
     * every round; returns null if nothing started.
     */
    private Intent waitForStartedActivity() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void mobileDataReportedByTheServiceReachesTheScreensAsTheCurrentNetwork() {
        // Lets the start-up work queued on the main looper finish before the network state is
        // changed.
        ShadowLooper.idleMainLooper();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        // With Wi-Fi info removed, mobile is the only connection left to report.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(NetworkType.MOBILE, NetworkUtils.getCurrentType());
    }

    /**
     * EventBus finds the public onEvent method by its name and parameter type, so
     * SingleStringHolder posts land in last.
     */
    public static class Announcements {
        String last;

        public void onEvent(SingleStringHolder holder) {
            last = holder.getValue();
        }
    }

    @Test
    public void installedPackageIsAnnouncedToTheScreens() {
        Announcements subscriber = new Announcements();
        EventBus.getDefault().register(subscriber);
        // The default bus is shared by all tests, so the subscriber is unregistered even when the
        // assertion fails.
        try {
            // The system's broadcast, delivered to the receivers the manifest declares for it.
            Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
            // Each receiver is called directly on this thread, so its post is done before the
            // assertion.
            for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) {
                receiver.onReceive(app, added);
            }
            // The name is the part of the package: URI after the scheme.
            assertEquals("com.example.game", subscriber.last);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void downloadedApkIsInstalledAtOnceOrKeptUntilTheUserAsks() throws Exception {
        ShadowLooper.idleMainLooper();
        Intent success = new Intent("action.apk.download.success")
                .putExtra("apk_path", "/sdcard/game.apk")
                .putExtra("package_name", "com.example.game")
                .putExtra("version", "1.0");

        // Reminding (the default) keeps the apk pending: nothing installs until the user agrees.
        app.sendBroadcast(success);
        ShadowLooper.idleMainLooper();
        // The idle plus a 300 ms pause give a wrongly started install time to show up before
        // checking that none did.
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Pending apps are installed through the remote service's binder, wrapped with
        // asInterface.
        BackgroundServiceStub.asInterface(TestJApplication.remoteService.onBind(null)).installPendingApps();
        Intent install = waitForStartedActivity();
        // The installer intent is marked with the apk MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Immediate install: silent install needs root, so the system installer is opened.
        GlobalConfig.getInstance(app).putBoolean("immediate_install", true);
        app.sendBroadcast(success);
        install = waitForStartedActivity();
        // The intent's data is the file URI built from apk_path.
        assertEquals(Uri.parse("file:///sdcard/game.apk"), install.getData());
    }
}
