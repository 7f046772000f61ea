/*
 * Extends the one-key share dialog so that each completed share is logged for statistics and, for
 * Sina Weibo or QZone, may be followed by a user-info request. On completion, shareConStatistics
 * maps the platform name and the channel type of the shared resource id to numeric codes, loads
 * the resource's oid and wid through ShareBiz into fields, and logs them with the platform's
 * stored user id. The two validity flags given to the constructor decide whether showUser is
 * called with a ShareSDKPlatformAction listener, and errors are only logged after the base
 * handling.
 */
package tv.brivato.android.main.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import java.util.HashMap;

import tv.brivato.android.biz.share.ShareBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.ImageAlbum;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.entities.db.SVideo;

import tv.brivato.android.modules.log.DebugLog;
public class JyzOneKeyShare extends OnekeyShare {
    private static final String TAG = "JyzOneKeyShare";
    private static final String SHORT_MESSAGE_PLATFORM = "ShortMessage";
    private static final String SINA_PLATFORM = "SinaWeibo";
    private static final String QQ_PLATFORM = "QQ";
    private static final String QZONEZ_PLATFORM = "QZone";
    private static final String WECHAT_PLATFORM = "Wechat";
    private static final String WECHAT_MOMENT_PLATFORM = "WechatMoments";
    /**
     * Both flags are set once in the constructor and gate the user-info request after a successful
     * QZone or Sina Weibo share.
     */
    private boolean mQzoneIsValid = false;
    private boolean mSinaIsValid = false;
    private Context mContext;
    private String mResId;
    private ShareBiz mShareBiz;
    /**
     * Filled by getResourceIdAndWid from the resource record; they keep their earlier values, 0 at
     * first, when the record is missing or the type has no case there.
     */
    private int mWid;
    private int mOid;


    public JyzOneKeyShare(Context context, String id, boolean sinaVaild, boolean qzoneVaild) {
        super();
        mResId = id;
        mQzoneIsValid = qzoneVaild;
        mSinaIsValid = sinaVaild;
        mContext = context;
        mShareBiz = new ShareBiz(context);
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // Base handling runs first, then the statistics are logged before any follow-up request.
        super.onComplete(platform, action, res);
        DebugLog.verbose(TAG, "share success，platform=" + platform);
        shareConStatistics(platform);
        // Platforms are compared with the instances ShareSDK returns for this context; a share to
        // any other platform ends after the statistics.
        if (platform.equals(ShareSDK.getPlatform(mContext, SinaWeibo.NAME))) {
            if (mSinaIsValid) {
                // The listener is set before showUser(null) so the user-info result reaches
                // ShareSDKPlatformAction.
                platform.setPlatformActionListener(new ShareSDKPlatformAction(mContext));
                platform.showUser(null);
            }

        } else if (platform.equals(ShareSDK.getPlatform(mContext, QZone.NAME))) {
            if (mQzoneIsValid) {
                platform.setPlatformActionListener(new ShareSDKPlatformAction(mContext));
                platform.showUser(null);
            }
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        super.onError(platform, action, throwable);
        DebugLog.error(TAG, "share failue", throwable);
        DebugLog.error(TAG, "错误类型" + action);
    }

    /**
     * Computes codes only to log them; nothing is returned, and only mOid and mWid are stored.
     */
    private void shareConStatistics(Platform sharePlatform) {

        int platform = getPlatformId(sharePlatform);
        int resourceTypeId = getResourceTypeId();
        // Must run before the oid and wid are logged below, since it is what sets those fields.
        getResourceIdAndWid();

        // The user id comes from the platform's stored account data.
        String thirdUserId = sharePlatform.getDb().getUserId();
        DebugLog.verbose(TAG, "统计报数字段值，platform = " + platform);
        DebugLog.verbose(TAG, "统计报数字段值，resourceTypeId" + resourceTypeId);
        DebugLog.verbose(TAG, "统计报数字段值，mOid = " + mOid);
        DebugLog.verbose(TAG, "统计报数字段值，mWid = " + mWid);
        DebugLog.verbose(TAG, "统计报数字段值，thirdUserId = " + thirdUserId);

    }

    private void getResourceIdAndWid() {

        // Only movie, short-video, image-text and image-album ids have a record looked up; any
        // other type, APP included, leaves mOid and mWid unchanged.
        switch (ChannelType.getType(mResId)) {
            case MOVIE:
                Movie movie = mShareBiz.getMovie(mResId);
                if (movie != null) {
                    mOid = movie.getOid();
                    mWid = movie.getWid();
                }
                break;
            case SHORT:
                SVideo sVideo = mShareBiz.getSVideo(mResId);
                if (sVideo != null) {
                    mOid = sVideo.getOid();
                    mWid = sVideo.getWid();
                }
                break;
            case IMAGETEXT:
                ImageText imageText = mShareBiz.getImageText(mResId);
                if (imageText != null) {
                    mOid = imageText.getOid();
                    mWid = imageText.getWid();
                }
                break;
            case IMAGEALBUM:
                ImageAlbum imageAlbum = mShareBiz.getImageAlbum(mResId);
                if (imageAlbum != null) {
                    mOid = imageAlbum.getOid();
                    mWid = imageAlbum.getWid();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Exact, case-sensitive name match: SinaWeibo 1, QQ 2, QZone 3, Wechat 4, WechatMoments 5,
     * ShortMessage 6; e.g. "QZone" gives 3, and an unmatched name gives 0.
     */
    private int getPlatformId(Platform sharePlatform) {
        String platfromResult = sharePlatform.getName();

        int platform = 0;

        if (platfromResult.equals(SINA_PLATFORM)) {
            platform = 1;
        } else if (platfromResult.equals(QQ_PLATFORM)) {
            platform = 2;
        } else if (platfromResult.equals(QZONEZ_PLATFORM)) {
            platform = 3;
        } else if (platfromResult.equals(WECHAT_PLATFORM)) {
            platform = 4;
        } else if (platfromResult.equals(WECHAT_MOMENT_PLATFORM)) {
            platform = 5;
        } else if (platfromResult.equals(SHORT_MESSAGE_PLATFORM)) {
            platform = 6;
        }
        return platform;
    }

    /**
     * Resource codes: MOVIE 1, SHORT 2, APP 3, IMAGETEXT 4, IMAGEALBUM 5, and any other type 0.
     */
    private int getResourceTypeId() {
        ChannelType type = ChannelType.getType(mResId);
        int resourceTypeId;
        switch (type) {
            case MOVIE:
                resourceTypeId = 1;
                break;
            case SHORT:
                resourceTypeId = 2;
                break;
            case APP:
                resourceTypeId = 3;
                break;
            case IMAGETEXT:
                resourceTypeId = 4;
                break;
            case IMAGEALBUM:
                resourceTypeId = 5;
                break;
            default:
                resourceTypeId = 0;
                break;
        }
        return resourceTypeId;
    }

}
