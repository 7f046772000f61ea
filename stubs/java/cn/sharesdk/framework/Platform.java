// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK is not served by any registry).
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * One share/sign-in platform. The ShareSDK service is not part of this build: shares are logged
 * by OnekeyShare; no account is ever stored and a sign-in request is answered, asynchronously on
 * the main thread like the real SDK's callbacks, with an error to the platform's listener. No
 * network is used.
 */
public abstract class Platform {
    private static final String TAG = "ShareSDK";
    /** Action code the real SDK reports for a user-info request. */
    static final int ACTION_USER_INFOR = 8;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(Context context) {
    }

    /** The platform's name, e.g. "SinaWeibo". */
    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /** Whether the platform holds a valid authorization; never, in this build. */
    public boolean isValid() {
        return db.isValid();
    }

    /** Forgets the stored account; there is none to forget here. */
    public void removeAccount() {
        Log.d(TAG, getName() + " removeAccount");
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Chooses client single-sign-on or web authorization; has no effect here. */
    public void SSOSetting(boolean disable) {
        Log.d(TAG, getName() + " SSOSetting disable=" + disable);
    }

    /**
     * Requests the profile of the given account (null for the signed-in one), authorizing first
     * in the real SDK. Reports failure to the listener, as the service is not available.
     */
    public void showUser(String account) {
        // This always reports an error, posted to the main thread, whereas the real SDK requests
        // the profile from the platform.
        reportUnavailable(listener, ACTION_USER_INFOR);
    }

    /** Posts an error for the action to the listener on the main thread. */
    void reportUnavailable(final PlatformActionListener target, final int action) {
        Log.w(TAG, getName() + " action " + action + ": ShareSDK is not available in this build");
        if (target == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, action,
                        new UnsupportedOperationException("ShareSDK is not available in this build"));
            }
        });
    }

    @Override
    public String toString() {
        return getName();
    }
}
