/*
 * Platform action listener that JyzOneKeyShare attaches before asking a platform for user info
 * after a share. Its complete, cancel and error callbacks have empty bodies, so the result map,
 * action code and error passed to them go no further. It keeps the context it was built with
 * alongside constant strings for platform names and user-data field keys.
 */
package tv.brivato.android.main.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class ShareSDKPlatformAction implements PlatformActionListener {
    private String Tag = ShareSDKPlatformAction.class.getCanonicalName();
    private Context mContext;

    /**
     * Platform names, matching the strings JyzOneKeyShare compares against.
     */
    private static final String SHORT_MESSAGE_PLATFORM = "ShortMessage";
    private static final String SINA_PLATFORM = "SinaWeibo";
    private static final String QQ_PLATFORM = "QQ";
    private static final String QZONEZ_PLATFORM = "QZone";
    private static final String WECHAT_PLATFORM = "Wechat";
    private static final String WECHAT_MOMENT_PLATFORM = "WechatMoments";

    /**
     * Keys for the user-data fields returned by a platform, followed by short source labels.
     */
    private static final String OAUTH_ADDR = "oauth_addr";
    private static final String OAUTH_LEVEL = "oauth_level";
    private static final String OAUTH_DESC = "oauth_desc";
    private static final String OAUTH_TYPE = "oauth_type";
    private static final String FROME = "from";
    private static final String USERID = "userid";
    private static final String CLIENT_UID = "client_uid";
    private static final String OAUTH_UID = "oauth_uid";
    private static final String OAUTH_NICKNAME = "oauth_nickname";
    private static final String OAUTH_SEX = "oauth_sex";

    private static final String QQ = "qq";
    private static final String SINA = "sina";

    public ShareSDKPlatformAction(Context context) {
        mContext = context;
    }

    @Override
    public void onComplete(Platform paramPlatform, int paramInt,
            HashMap<String, Object> paramHashMap) {
    }

    @Override
    public void onCancel(Platform paramPlatform, int paramInt) {

    }

    @Override
    public void onError(Platform paramPlatform, int paramInt, Throwable paramThrowable) {

    }

    private String switchResource(HashMap paramHashMap, Platform paramPlatform) {
        return null;
    }
}
