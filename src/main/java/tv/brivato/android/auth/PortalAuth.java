package tv.brivato.android.auth;

import android.content.Context;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.model.oilListData.NetConfig;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.wifi.WifiState;
import tv.brivato.android.utils.ThreadPools;

/**
 * Logs this phone in to the box portal. On a worker thread it reads the box config
 * (bsldata/config.json), and when the box guards its WAN (wan_auth) it runs the
 * getnonce/login exchange through {@link BslOilBiz}. The outcome is written to the shared
 * {@link WifiState} flags and posted as an {@link AuthResultEvent}.
 */
public class PortalAuth {

    private static final String TAG = "PortalAuth";

    /** Logged in to the portal; the WAN is open. */
    public static final int RESULT_LOGGED_IN = 0;

    /** The portal did not answer, or it refused the log-in. */
    public static final int RESULT_FAILED = 1;

    /** Logged in, but the box wants the user to verify a phone number before the WAN opens. */
    public static final int RESULT_NEED_VERIFY = 2;

    /** The box asks for no authentication. */
    public static final int RESULT_NO_AUTH = 3;

    private final Context context;

    private final BslOilBiz oilBiz;

    public PortalAuth(Context context) {
        this.context = context.getApplicationContext();
        this.oilBiz = new BslOilBiz(this.context);
    }

    /**
     * Starts the check in the background; the result arrives as an AuthResultEvent.
     *
     * @param phone the phone number the user has just verified, or "" when none was given
     */
    public void checkPortal(final String phone) {
        DebugLog.verbose(TAG, "checkPortal, phone=" + phone);
        ThreadPools.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The event is posted from this worker thread, so EventBus subscribers that do not
                // ask for the main thread receive it here.
                int status = authenticate(phone);
                DebugLog.verbose(TAG, "checkPortal finished, status=" + status);
                EventBus.getDefault().post(new AuthResultEvent(status));
            }
        });
    }

    /**
     * Runs on the worker thread. A failed log-in clears needLogin so the main screen does not
     * start the check again by itself; an unanswered config clears portalState as well.
     */
    int authenticate(String phone) {
        NetConfig config = oilBiz.fetchConfigInfo();
        // An unreachable config also clears portalState, unlike a refused log-in.
        if (config == null) {
            DebugLog.warn(TAG, "portal config not reachable");
            WifiState.portalState = 0;
            WifiState.loginState = 0;
            WifiState.needLogin = false;
            WifiState.authFinished = false;
            return RESULT_FAILED;
        }
        WifiState.portalState = 1;
        WifiState.env = config.getEnv();
        WifiState.wanAuth = config.getWan_auth();
        WifiState.login = config.getLogin();
        // authType follows wan_auth, the same way applyStatus sets it for a portal box.
        WifiState.authType = config.getWan_auth();

        if (WifiState.authType == 0) {
            WifiState.needLogin = false;
            WifiState.authFinished = true;
            return RESULT_NO_AUTH;
        }

        if (!oilBiz.doLogin()) {
            DebugLog.warn(TAG, "portal login refused");
            WifiState.loginState = 0;
            WifiState.needLogin = false;
            WifiState.authFinished = false;
            return RESULT_FAILED;
        }
        WifiState.loginState = 1;

        // Both null and "" count as not verified.
        boolean verified = !TextUtils.isEmpty(phone);
        // A phone given now, or an earlier full log-in (loginFlag), lets the user through even
        // when the box's login setting asks for verification.
        if (config.getLogin() != 0 && !verified && !WifiState.loginFlag) {
            // The box still wants a verified user; the main screen sends the user to register.
            WifiState.needLogin = true;
            WifiState.authFinished = false;
            return RESULT_NEED_VERIFY;
        }

        WifiState.needLogin = false;
        WifiState.loginFlag = true;
        WifiState.authFinished = true;
        if (verified) {
            // Set here but never cleared in this class.
            WifiState.registerSuccess = true;
        }
        return RESULT_LOGGED_IN;
    }
}
