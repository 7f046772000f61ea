package tv.brivato.android.modules.hotspot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * The phone's part of phone-to-phone sharing that Robolectric (SDK 35) leaves out, as
 * {@code TestJApplication} is for the download service. Both phones are this one process:
 * <ul>
 * <li>Wi-Fi is a {@link WifiManager} that also has the hidden access-point methods of the phones
 * the code was written for ({@code setWifiApEnabled}, {@code getWifiApState},
 * {@code getWifiApConfiguration}, called by reflection) and, like the platform, broadcasts
 * {@code WIFI_AP_STATE_CHANGED} when the access point goes on or off;</li>
 * <li>the Wi-Fi DHCP gateway (the sender's address seen from the receiver) is 127.0.0.1;</li>
 * <li>the web server service is created, as Android creates a bound service, and its binder
 * handed to the app's {@code bindService};</li>
 * <li>the shared storage is mounted: its state set and the media-mounted broadcast sent, which
 * the app's storage manager answers by detecting its volumes again.</li>
 * </ul>
 */
public final class SharingHost {

    public final ApWifiManager wifi;
    public final ServiceController<WebServerService> service;

    private SharingHost(ApWifiManager wifi, ServiceController<WebServerService> service) {
        this.wifi = wifi;
        this.service = service;
    }

    /** Call before the app starts (in a test's set-up). */
    public static SharingHost install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stock manager's binder is reused so the subclass talks to the same shadowed platform
        // service.
        Field platform = WifiManager.class.getDeclaredField("mService");
        platform.setAccessible(true);
        ApWifiManager wifi = new ApWifiManager(app, (android.net.wifi.IWifiManager)
                platform.get(app.getSystemService(Context.WIFI_SERVICE)));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1, first octet in the lowest byte
        shadowOf(wifi).setDhcpInfo(dhcp);
        // From here on every getSystemService for Wi-Fi returns the subclass, so its AP methods
        // are reachable by reflection.
        shadowOf(app).setSystemService(Context.WIFI_SERVICE, wifi);
        ServiceController<WebServerService> service = Robolectric.buildService(WebServerService.class).create();
        // The binder is taken once, so every bindService to this component gets the same service
        // instance that shutdown later stops.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WebServerService.class), service.get().onBind(null));
        // The state is set before the broadcast so that the receivers see the storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        // Runs the media-mounted receivers now, so the volumes are detected before the app starts.
        ShadowLooper.idleMainLooper();
        return new SharingHost(wifi, service);
    }

    /** Stops a server still listening, so the next test finds port 8888 free. */
    public void shutdown() {
        WebServerService s = service.get();
        // webServer stays null when the test never started sharing.
        if (null != s.webServer && s.webServer.isAlive()) {
            s.webServer.stop();
        }
    }

    /** Wi-Fi with the access-point methods of the phones of the code's time. */
    public static class ApWifiManager extends WifiManager {
        private final Context context;
        private WifiConfiguration apConfiguration;
        private int apState = 11; // WIFI_AP_STATE_DISABLED

        ApWifiManager(Context context, android.net.wifi.IWifiManager service) {
            super(context, service, Looper.getMainLooper());
            this.context = context;
        }

        public boolean setWifiApEnabled(WifiConfiguration configuration, boolean enabled) {
            // Read before the change so the broadcast can carry both the old and the new state.
            int previous = apState;
            if (enabled) {
                // Disabling keeps the last configuration, so getWifiApConfiguration still returns
                // it after the access point goes off.
                apConfiguration = configuration;
            }
            // 13 is WIFI_AP_STATE_ENABLED and 11 is DISABLED; the switch is immediate, with no
            // enabling or disabling step in between.
            apState = enabled ? 13 : 11;
            // Receivers only get this when the main looper is idled.
            context.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED")
                    .putExtra("wifi_state", apState).putExtra("previous_wifi_state", previous));
            return true;
        }

        @Override
        public int getWifiApState() {
            return apState;
        }

        @Override
        public boolean isWifiApEnabled() {
            return apState == 13;
        }

        @Override
        public WifiConfiguration getWifiApConfiguration() {
            return apConfiguration;
        }
    }
}
