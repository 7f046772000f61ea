/*
 * Prepares the environment for Wi-Fi tests: StandInServer, a connected Wi-Fi or mobile network
 * through Robolectric shadows, and a polling wait. onWifi and onMobile each overwrite the same
 * WifiManager and ConnectivityManager shadow state, so the last call decides what the app sees.
 * waitFor drives the main looper while background threads finish.
 */
package tv.brivato.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.server.StandInServer;

/**
 * Test set-up for the Wi-Fi tab: starts the stand-in server (the JVM's HTTP proxy), and sets the
 * phone's network through Robolectric's WifiManager/ConnectivityManager shadows.
 */
public final class StandIns {

    private StandIns() {
    }

    /** Starts (once) and resets the stand-in server. */
    public static StandInServer server() throws IOException {
        // start and then reset, so every test begins with cleared server state even though the
        // server keeps running between tests.
        StandInServer server = StandInServer.start();
        server.reset();
        // Boolean.getBoolean is true only when the system property standin.debug equals "true".
        // Only then is log output routed to standard output.
        if (Boolean.getBoolean("standin.debug")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            java.lang.reflect.Field f;
            try {
                // Sets the private static DebugLog.debugEnabled field through reflection. A
                // renamed field makes this throw IllegalStateException instead of silently
                // skipping.
                f = tv.brivato.android.modules.log.DebugLog.class.getDeclaredField("debugEnabled");
                f.setAccessible(true);
                f.set(null, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** The phone joined the box's Wi-Fi: connected, with the DHCP gateway on loopback. */
    public static void onWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // The network id is set to 1 so that the connection info looks like a joined network, not
        // an unconnected one.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1, little-endian as Android stores it
        shadowOf(wifi).setDhcpInfo(dhcp);
        setActive(ConnectivityManager.TYPE_WIFI);
    }

    /** The phone is on mobile data, Wi-Fi off. */
    public static void onMobile() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // Clears the connection info so that no SSID from an earlier onWifi call remains visible.
        shadowOf(wifi).setConnectionInfo(null);
        setActive(ConnectivityManager.TYPE_MOBILE);
    }

    private static void setActive(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkInfo(type, info);
        // Sets the other network type's info to null, so code asking for it finds nothing
        // connected and only the given type counts as up.
        int other = type == ConnectivityManager.TYPE_WIFI ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
        shadowOf(cm).setNetworkInfo(other, null);
    }

    /** Idles the main looper until the condition holds (background threads do the work). */
    public static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before the timeout, so it is always evaluated at least once,
        // even with a timeout of 0.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + condition);
            }
            // Each pass advances the main looper by 50 ms of simulated time and sleeps 20 ms of
            // real time, giving background threads a chance to post results.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // One last idle runs anything that was posted while the condition became true, before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
