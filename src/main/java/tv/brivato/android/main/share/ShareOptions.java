/*
 * OnekeyShare variant for sharing one resource. After a successful share it logs a platform code,
 * a resource type code, the entity's oid and wid, and the platform user id. Then, for Weibo or
 * QZone, when the flag from ShareActivity says the account had no valid authorisation, it sets a
 * ShareSDKPlatformAction listener and calls showUser. Errors are only logged after the base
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

import tv.brivato.android.biz.content.ContentBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.ImageAlbum;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.entities.db.SVideo;
import tv.brivato.android.modules.log.DebugLog;

/**
 * 分享选项
 * 
 */
public class ShareOptions extends OnekeyShare{
    /**
     * Resource id. ChannelType.getType maps it to the type used for both the entity lookup and the
     * type code.
     */
    private String channelId;
    /**
     * True when no valid Weibo authorisation was found before sharing; showUserOnQZone plays the
     * same role for QZone.
     */
    private boolean showUserOnWeibo;
    private boolean showUserOnQZone;
    /**
     * Filled by loadEntityIds. Both stay 0 when no entity is found or the type has no lookup.
     */
    private int oid;
    private int wid;
    private ContentBiz dao;
    private Context context;
    public ShareOptions(Context context,String id, boolean weiboShow,boolean qzoneShow) {
        channelId = id;
        showUserOnQZone = qzoneShow;
        showUserOnWeibo = weiboShow;
        this.context=context;
        dao=new ContentBiz(this.context);
    }

    /**
     * Looks up the matching entity in ContentBiz by type: movie, short video, image text or image
     * album. APP and other types load nothing.
     */
    private void loadEntityIds(){
        ChannelType channelType = ChannelType.getType(channelId);
        switch (channelType) {
        case MOVIE:
            Movie movie = dao.findMovie(channelId);
            if (movie != null) {
                oid = movie.getOid();
                wid = movie.getWid();
            }
            break;
        case SHORT:
            SVideo video = dao.findSVideo(channelId);
            if (video != null) {
                oid = video.getOid();
                wid = video.getWid();
            }
            break;
        case IMAGETEXT:
            ImageText imageText = dao.findImageText(channelId);
            if (imageText != null) {
                oid = imageText.getOid();
                wid = imageText.getWid();
            }
            break;
        case IMAGEALBUM:
            ImageAlbum imageAlbum = dao.findImageAlbum(channelId);
            if (imageAlbum != null) {
                oid = imageAlbum.getOid();
                wid = imageAlbum.getWid();
            }
            break;
        default: 
            break;
        }
       
    }
    
    /**
     * Only logs the values, and no request is sent from this method. It computes both codes, loads
     * the ids, then reads the user id from the platform's stored data.
     */
    private void reportShare(Platform platform) {
         int realPlatform = getPlatformCode(platform);
         int resourceTypeId = getResourceTypeId();     
         loadEntityIds();
         String thirdUserId =  platform.getDb().getUserId();
         DebugLog.verbose("JyzOneKeyShare", "统计报数字段值，platform = " + realPlatform);
         DebugLog.verbose("JyzOneKeyShare", "统计报数字段值，resourceTypeId" + resourceTypeId);
         DebugLog.verbose("JyzOneKeyShare", "统计报数字段值，mOid = " + oid);
         DebugLog.verbose("JyzOneKeyShare", "统计报数字段值，mWid = " + wid);
         DebugLog.verbose("JyzOneKeyShare", "统计报数字段值，thirdUserId = " + thirdUserId);
         
    }
    /**
     * For example, an id whose type is SHORT yields 2, an APP id yields 3, and any unlisted type
     * yields 0.
     */
    private int getResourceTypeId() {
        int resourceTypeId = 0;
        ChannelType channelType = ChannelType.getType(channelId);
    switch (channelType) {
    case MOVIE:
        resourceTypeId = 1;
        break;
    case SHORT:
        resourceTypeId = 2;
        break;
    case IMAGETEXT:
        resourceTypeId = 4;
        break;
    case IMAGEALBUM:
        resourceTypeId = 5;
        break;
    case APP:
        resourceTypeId = 3;
        break;
    default:
        break;
        
    }
        return resourceTypeId;
}

    /** 
     * 0：未确定；
     * 1：微博； 
     * 2：QQ; 
     * 3：QZone；
     * 4：WeChat； 
     * 5：WeChatMoments； 
     * 6：ShortMessage；
     */
    private int getPlatformCode(Platform platform) {
        // Compares against fixed name strings, so an unlisted platform yields 0 and a null name
        // throws NullPointerException.
        String pfName = platform.getName();
        int realPlatform = 0;
        
        if(pfName.equals("SinaWeibo"))
            realPlatform = 1;
        else if(pfName.equals("QQ"))
            realPlatform = 2;
        else if(pfName.equals("QZone"))
            realPlatform = 3;
        else if(pfName.equals("Wechat") )
            realPlatform = 4;
        else if(pfName.equals("WechatMoments") )
            realPlatform = 5;
        else if(pfName.equals("ShortMessage") )
            realPlatform = 6;
        return realPlatform;
    }
    

	@Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // The base handling runs first, then the report, then the optional profile step.
        super.onComplete(platform, action,res);
        DebugLog.verbose("JyzOneKeyShare","share success，platform="+platform);
        reportShare(platform);
         // Platforms are matched with equals against fresh ShareSDK.getPlatform lookups. The new
         // listener replaces the platform's current action listener before showUser(null) is
         // called.
         if (platform.equals(ShareSDK.getPlatform(context, SinaWeibo.NAME))&&showUserOnWeibo) {
             platform.setPlatformActionListener(new ShareSDKPlatformAction(context));
             platform.showUser(null);
         }else if(platform.equals(ShareSDK.getPlatform(context, QZone.NAME))&&showUserOnQZone){
             platform.setPlatformActionListener(new ShareSDKPlatformAction(context));
             platform.showUser(null);
         }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Only logs the throwable and the action code after the base handler; nothing is retried.
        super.onError(platform, action, t);
        DebugLog.error("JyzOneKeyShare","share failue",t);
        DebugLog.error("JyzOneKeyShare", "错误类型" + action);
    }
}
