package tv.brivato.android.auth;

import android.content.Context;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.network.wifi.WifiState;

/**
 * Works out, after a network change, whether the phone sits behind a box portal and stores the
 * answer in the shared {@link WifiState} flags that the portal log-in ({@link PortalAuth}) and the
 * register screens read. Uses the box config values (wanAuth) last loaded into WifiState.
 */
public class NetworkBootstrap {

    private static final String TAG = "NetworkBootstrap";

    /** Network kinds returned by {@link #loadState()}. */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_BOX = 1;
    public static final int NETWORK_HOTSPOT = 2;
    public static final int NETWORK_OTHER = 3;

    /** Connect states returned by {@link #computeStatus(int)}; stored as WifiState.connectState. */
    public static final int STATUS_NO_BOX = 0;
    public static final int STATUS_BOX_OPEN = 1;
    public static final int STATUS_BOX_PORTAL = 2;

    private final Context context;

    public NetworkBootstrap(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reads which kind of network the phone is on now; the box Wi-Fi is checked before the
     * hotspot.
     */
    public int loadState() {
        if (NetworkUtils.isJybNetwork(context)) {
            return NETWORK_BOX;
        }
        if (NetworkUtils.isHotspotNetwork(context)) {
            return NETWORK_HOTSPOT;
        }
        if (NetworkUtils.isUsableNetwork(context)) {
            return NETWORK_OTHER;
        }
        return NETWORK_NONE;
    }

    /**
     * Only the box network has a portal; it guards the WAN when the box config's wan_auth is
     * set.
     */
    public int computeStatus(int networkState) {
        if (networkState != NETWORK_BOX) {
            return STATUS_NO_BOX;
        }
        return WifiState.wanAuth != 0 ? STATUS_BOX_PORTAL : STATUS_BOX_OPEN;
    }

    /**
     * Stores the status. Leaving the box clears the portal and log-in flags, so the next box is
     * checked afresh; a portal box keeps an earlier log-in.
     */
    public void applyStatus(int status) {
        DebugLog.verbose(TAG, "applyStatus, status=" + status + ", was=" + WifiState.connectState);
        WifiState.connectState = status;
        WifiState.state = status == STATUS_NO_BOX ? 0 : 1;
        switch (status) {
            case STATUS_BOX_PORTAL:
                WifiState.portalState = 1;
                WifiState.authType = WifiState.wanAuth;
                break;
            case STATUS_BOX_OPEN:
                WifiState.portalState = 1;
                WifiState.authType = 0;
                WifiState.needLogin = false;
                break;
            default:
                WifiState.portalState = 0;
                WifiState.authType = 0;
                WifiState.loginState = 0;
                WifiState.needLogin = false;
                WifiState.authFinished = false;
                break;
        }
    }
}
