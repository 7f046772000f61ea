/*
 * Two independent flows share this class. The first turns a network change into the WifiState
 * portal flags: loadState classifies the network, computeStatus maps that to a connect state, and
 * applyStatus writes it, in that order. The second is the register screen's request chain:
 * buildRegisterRequest (or buildCodeRequest) makes a UTF-8 form body, encrypt turns it into cipher
 * bytes, and send posts those bytes and reports back through EventBus. Nothing is stored on the
 * instance except the application context, so one object can serve both flows and be built fresh
 * each time.
 */
package tv.brivato.android.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import de.greenrobot.event.EventBus;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tv.brivato.android.R;
import tv.brivato.android.biz.account.AccountApi;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.network.wifi.WifiState;
import tv.brivato.android.utils.AppUtils;
import tv.brivato.android.utils.ThreadPools;
import tv.brivato.android.utils.crypto.RSAEncrptor;

/**
 * Works out, after a network change, whether the phone sits behind a box portal and stores the
 * answer in the shared {@link WifiState} flags that the portal log-in ({@link PortalAuth}) and the
 * register screens read. Uses the box config values (wanAuth) last loaded into WifiState.
 * For the register screen it also builds the SSO requests for the SMS code and the phone
 * registration, encrypts them with the sign-in server's key ({@link RSAEncrptor}) and sends the
 * registration through the account API's HTTP client; the outcome is posted as a
 * {@link CloseEvent} (1 = registered, 2 = failed with a message).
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

    /** SSO endpoint that takes the encrypted phone registration (same host as AccountApi). */
    private static final String REGISTER_URL = "https://sso.example/api/reg/client";

    /** Client id sent as "from", as AccountApi does. */
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    /**
     * The body goes out as raw cipher bytes, so form encoding has to happen before encryption, in
     * buildCodeRequest and buildRegisterRequest.
     */
    private static final MediaType ENCRYPTED_BODY = MediaType.parse("application/octet-stream");

    private final Context context;

    public NetworkBootstrap(Context context) {
        // Only the application context is kept, because send's runnable and the AccountApi it
        // builds can run after the calling screen is gone.
        this.context = context.getApplicationContext();
    }

    /**
     * Form body (UTF-8) asking the SSO server to text a verification code to the phone.
     */
    public byte[] buildCodeRequest(String phone) {
        StringBuilder form = new StringBuilder();
        // Fields join with '&' in the order written, and values are URL-encoded. For example,
        // phone "138 1" gives "mobile=138+1&from=...&version=...".
        appendField(form, "mobile", phone);
        appendField(form, "from", CLIENT_ID);
        appendField(form, "version", AppUtils.getVersionName(context.getPackageManager()));
        return toBytes(form.toString());
    }

    /**
     * Form body (UTF-8) registering the phone with the code the user received.
     */
    public byte[] buildRegisterRequest(String phone, String code) {
        StringBuilder form = new StringBuilder();
        appendField(form, "mobile", phone);
        appendField(form, "code", code);
        appendField(form, "from", CLIENT_ID);
        appendField(form, "version", AppUtils.getVersionName(context.getPackageManager()));
        return toBytes(form.toString());
    }

    /**
     * Encrypts a request body with the sign-in server's public key; null when the input is null,
     * no key is configured or the cipher fails.
     */
    public byte[] encrypt(byte[] body) {
        if (body == null) {
            return null;
        }
        try {
            // The bytes are decoded back to a String because encrpt takes a String; decoding with
            // UTF-8 reverses toBytes exactly.
            return new RSAEncrptor().encrpt(new String(body, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            DebugLog.error(TAG, "encrypt failed", e);
            return null;
        }
    }

    /**
     * Posts the encrypted registration on the network executor. A JSON answer with status "1"
     * posts CloseEvent(1); anything else posts CloseEvent(2) with the server's info.msg or the
     * network-failure text.
     */
    public void send(final byte[] encryptedBody) {
        // The failure text is read on the caller's thread, so the early return and the worker both
        // use the same string.
        final String failText = context.getString(R.string.network_failed);
        if (encryptedBody == null) {
            DebugLog.error(TAG, "send: nothing to send");
            // With nothing to send, the event is posted straight away on the caller's thread
            // rather than the network thread, so subscribers must accept either thread.
            EventBus.getDefault().post(new CloseEvent(2, failText));
            return;
        }
        ThreadPools.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Every path through postRegister returns an event, so each send that reaches the
                // executor posts exactly one CloseEvent.
                EventBus.getDefault().post(postRegister(encryptedBody, failText));
            }
        });
    }

    private CloseEvent postRegister(byte[] encryptedBody, String failText) {
        Request request = new Request.Builder()
                .url(REGISTER_URL)
                .post(RequestBody.create(ENCRYPTED_BODY, encryptedBody))
                .build();
        // A null response is handled the same as a non-200 answer or an empty body: the
        // network-failure text is posted.
        Response response = new AccountApi(context).execute(request);
        if (response == null || response.code() != 200 || response.body() == null) {
            DebugLog.warn(TAG, "register: no answer, response=" + response);
            return new CloseEvent(2, failText);
        }
        try {
            JSONObject json = new JSONObject(response.body().string());
            // optString turns a numeric status into text, so both 1 and "1" in the answer count as
            // registered.
            if ("1".equals(json.optString("status"))) {
                return new CloseEvent(1, null);
            }
            JSONObject info = json.optJSONObject("info");
            // When "info" is missing, or has no "msg", the network-failure text is used instead,
            // for example {"status":"0"} gives CloseEvent(2, failText).
            String msg = info != null ? info.optString("msg", failText) : failText;
            return new CloseEvent(2, msg);
        } catch (IOException | JSONException e) {
            DebugLog.error(TAG, "register: bad answer", e);
            return new CloseEvent(2, failText);
        }
    }

    /**
     * A null value is sent as an empty field, for example "code=" when code is null.
     */
    private static void appendField(StringBuilder form, String name, String value) {
        if (form.length() > 0) {
            form.append('&');
        }
        try {
            form.append(name).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] toBytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads which kind of network the phone is on now; the box Wi-Fi is checked before the
     * hotspot.
     */
    public int loadState() {
        // The box Wi-Fi would also count as usable, so it must be tested before the generic usable
        // check; otherwise a box would be reported as NETWORK_OTHER.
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
        // Hotspot, other and no network all give the same STATUS_NO_BOX, which is why applyStatus
        // resets the log-in flags for any of them.
        if (networkState != NETWORK_BOX) {
            return STATUS_NO_BOX;
        }
        // Any non-zero wanAuth value means a portal; for example wanAuth 2 gives
        // STATUS_BOX_PORTAL.
        return WifiState.wanAuth != 0 ? STATUS_BOX_PORTAL : STATUS_BOX_OPEN;
    }

    /**
     * Stores the status. Leaving the box clears the portal and log-in flags, so the next box is
     * checked afresh; a portal box keeps an earlier log-in.
     */
    public void applyStatus(int status) {
        DebugLog.verbose(TAG, "applyStatus, status=" + status + ", was=" + WifiState.connectState);
        WifiState.connectState = status;
        // Both box statuses store state 1; only STATUS_NO_BOX stores 0.
        WifiState.state = status == STATUS_NO_BOX ? 0 : 1;
        switch (status) {
            case STATUS_BOX_PORTAL:
                WifiState.portalState = 1;
                // loginState, needLogin, loginFlag and authFinished are not touched here, which is
                // how an earlier log-in on this box survives.
                WifiState.authType = WifiState.wanAuth;
                break;
            case STATUS_BOX_OPEN:
                WifiState.portalState = 1;
                WifiState.authType = 0;
                // An open box needs no log-in, but loginState is left as it was.
                WifiState.needLogin = false;
                break;
            default:
                WifiState.portalState = 0;
                WifiState.authType = 0;
                WifiState.loginState = 0;
                WifiState.needLogin = false;
                WifiState.loginFlag = false;
                WifiState.authFinished = false;
                break;
        }
    }
}
