// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK is not served by any registry).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * One-key share: collects the share fields and shares them to the chosen platform, reporting the
 * result to its own listener callbacks (which subclasses override). There is no share service to
 * send to: show() writes the content to the log as sent to the platform and reports the share
 * complete on the main thread, like the real SDK's callback; no network is used.
 */
public class OnekeyShare implements PlatformActionListener {
    private static final String TAG = "OnekeyShare";
    /** Action code the real SDK reports for a share. */
    private static final int ACTION_SHARE = 9;

    private final HashMap<String, Object> shareParams = new HashMap<String, Object>();
    private String platform;
    private boolean silent;
    private boolean disableSSO;

    public OnekeyShare() {
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    /** Whether to share straight away instead of showing the edit page first. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setTitle(String title) {
        shareParams.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        shareParams.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        shareParams.put("text", text);
    }

    public void setSite(String site) {
        shareParams.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        shareParams.put("siteUrl", siteUrl);
    }

    public void setAddress(String address) {
        shareParams.put("address", address);
    }

    public void setUrl(String url) {
        shareParams.put("url", url);
    }

    public void setImagePath(String imagePath) {
        shareParams.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        shareParams.put("imageUrl", imageUrl);
    }

    /** The name of the platform to share to, e.g. SinaWeibo.NAME. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Shares to the chosen platform: logs the content as sent to it and reports the share complete;
     * a platform this build does not know reports an error.
     */
    public void show(Context context) {
        final Platform target = platform == null ? null : ShareSDK.getPlatform(context, platform);
        final HashMap<String, Object> sent = new HashMap<String, Object>(shareParams);
        if (target != null) {
            Log.i(TAG, "sent to " + target.getName() + " (silent=" + silent + ", disableSSO=" + disableSSO
                    + "): " + sent);
        }
        // A result is always posted here: an error for an unset or unknown platform, and otherwise
        // completion with nothing shared. The real OnekeyShare shows its platform list when none
        // is set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    onError(null, ACTION_SHARE, new IllegalArgumentException("no such platform: " + platform));
                } else {
                    onComplete(target, ACTION_SHARE, sent);
                }
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Log.d(TAG, "share complete: " + platform);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Log.w(TAG, "share failed: " + platform + " action " + action, throwable);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.d(TAG, "share cancelled: " + platform);
    }
}
