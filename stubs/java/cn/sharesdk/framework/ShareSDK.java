// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (ShareSDK is not served by any registry).
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Entry point of the share/sign-in service. Hands out one Platform instance per name, so the same
 * name always gives an equal platform. There is no service behind it: shares are written to the
 * log (see OnekeyShare) and sign-in is not available.
 */
public class ShareSDK {
    private static final String TAG = "ShareSDK";
    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
        Log.d(TAG, "initSDK: shares are logged, sign-in is not available in this build");
    }

    /** The platform of that name, or null for a name this build does not know. */
    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo(app);
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ(app);
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone(app);
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat(app);
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments(app);
            } else if (ShortMessage.NAME.equals(name)) {
                platform = new ShortMessage(app);
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
