/*
 * Static network-state helpers: a shared current type written by the receivers, and predicates
 * that classify the live connection through WifiController and ConnectivityManager. The Wi-Fi
 * checks ask WifiController for the current Wi-Fi and test whether it is a JYB or a hotspot entry.
 */
package tv.brivato.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tv.brivato.android.network.wifi.WifiController;
import tv.brivato.android.network.wifi.entry.HotspotWifiState;
import tv.brivato.android.network.wifi.entry.JybWifiState;

public class NetworkUtils {

    private static int port;

    private static NetworkType currentType = NetworkType.NONE;

    /**
     * Stays true until the first setCurrentType call, which lets callers tell a default NONE from
     * a reported one.
     */
    private static boolean initial = true;

    public static NetworkType getCurrentType() {
        return currentType;
    }

    public static void setPort(int number) {
        NetworkUtils.port = number;
    }

    public static void setCurrentType(NetworkType newType) {
        currentType = newType;
        initial = false;
    }

    /**
     * Returns WifiController's Wi-Fi connection state, and the predicates below use it as their
     * Wi-Fi test.
     */
    public static boolean isUsbNetworkActive(Context appContext) {
        return WifiController.getInstance(appContext).isConnectedToWifi();
    }

    public static boolean isUsbType() {
        return getCurrentType() == NetworkType.USB;
    }

    public static boolean isJybNetwork(Context context) {
        return  (WifiController.getInstance(context).getCurrentWifi() instanceof JybWifiState);
    }

    public static boolean isInitialState() {
        return initial;
    }

    public static boolean isHotspotNetwork(Context context) {
        return  (WifiController.getInstance(context).getCurrentWifi() instanceof HotspotWifiState);
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts any connected active network other than Wi-Fi, so an ethernet link also counts
        // here.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True for plain Wi-Fi (neither JYB nor hotspot) or for any active non-Wi-Fi connection.
     */
    public static boolean isStandardNetwork(Context context) {
        return (NetworkUtils.isUsbNetworkActive(context) && !NetworkUtils.isJybNetwork(context)
                && !NetworkUtils.isHotspotNetwork(context)) || NetworkUtils.isMobileConnected(context);

    }

    public static boolean isSpecialNetwork(Context context) {
        return NetworkUtils.isUsbNetworkActive(context) || isJybNetwork(context)
                || isHotspotNetwork(context);
    }

    /**
     * Example: no mobile link, current type WIFI, and Wi-Fi connected to a hotspot give false ||
     * false || (true && false) = false. The same on JYB Wi-Fi gives true, because only hotspot is
     * excluded.
     */
    public static boolean isUsableNetwork(Context context) {
        boolean mobile = isMobileConnected(context);
        boolean usb = isUsbType();
        boolean usbActive = isUsbNetworkActive(context);
        boolean jyb = isJybNetwork(context);
        boolean hotspot = isHotspotNetwork(context);
        return mobile || usb || (usbActive && !hotspot);
    }
}
