/*
 * Share screen with one button per platform. onCreate reads an optional resource id from the
 * intent, finds the buttons, starts ShareSDK and wires the listeners. A tap first checks the
 * network, then sets shareText for the chosen platform, calls shareTo and closes the screen.
 * Without a resource id, shareTo posts a fixed app description through OnekeyShare. With one, it
 * hands the resource's title, url and image to ShareOptions, which reports the share when it
 * completes; a ShareUrlTask is also submitted at setup.
 */
package tv.brivato.android.main.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.Path;
import tv.brivato.android.biz.content.ContentBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.utils.ThreadPools;

/**
 * 加油站分享
 * 
 */
public class ShareActivity extends Activity implements View.OnClickListener {

    private ImageButton weiboButton;

    private ImageButton wechatButton;

    private ImageButton wechatMomentsButton;

    private ImageButton qqButton;

    private ImageButton qzoneButton;

    private ImageButton smsButton;

    private Button closeButton;

    

    /**
     * Null when the intent has no "id" extra. It decides which branch of shareTo runs and whether
     * the ShareUrlTask is submitted.
     */
    String resourceId;

    /**
     * title, imageUrl and url feed the resource share, and title also becomes shareText for most
     * platforms.
     */
    String title;
    String imageUrl;

    String url;
    String summary="";

    /**
     * Written by onClick for the tapped platform and read by shareTo. The app-share branch
     * overwrites it.
     */
    private String shareText;
    
    ContentBiz dao;
    Context context;

    /**
     * Needs ShareSDK initialised by bindViews and shareText set by onClick first.
     */
    private void shareTo(String platformName) {
        if (resourceId == null) {

            // Replaces whatever text onClick set, so every platform gets the same description in
            // this branch.
            shareText = getResources().getString(R.string.share_describeText);
            OnekeyShare oks = new OnekeyShare();
            // 关闭sso授权
            oks.disableSSOWhenAuthorize();

            oks.setSilent(false);

            // 标题的内容
            oks.setTitle(getResources().getString(R.string.appName));

            // titleurl是标题的网络链接
			oks.setTitleUrl(getResources().getString(R.string.official_website_address));

            // text是分享文本
            oks.setText(shareText);

            // site 是分享该内容的网站名称
			oks.setSite(getResources().getString(R.string.appName));
			oks.setSiteUrl(getResources().getString(R.string.official_website_address));
			oks.setAddress(getResources().getString(R.string.share_phone));

            // 指定分享到哪
            oks.setPlatform(platformName);
            // 显示控制面板
            oks.show(this);
        } else {
            DebugLog.verbose("ShareViewActivity","share url="+url);
            Platform platResource = ShareSDK.getPlatform(this, SinaWeibo.NAME);
            Platform platQQ = ShareSDK.getPlatform(this, QZone.NAME);
            // Each flag is true when that platform has no valid stored authorisation. ShareOptions
            // then shows the user's profile after a successful share there.
            ShareOptions options =new ShareOptions(this,resourceId,!platResource.getDb().isValid(),!platQQ.getDb().isValid());
            options.setSilent(false);
            options.setTitle(title);
            options.setTitleUrl(url);
            options.setText(shareText);
            options.setSite(getResources().getString(R.string.appName));
            options.setSiteUrl(url);
            options.setAddress(" ");
            options.setUrl(url);
            
            options.setPlatform(platformName);
            // Types other than movie and short video pass imageUrl as a local image path. Movies
            // and short videos pass it as a remote image URL.
            if (!ChannelType.getType(resourceId).equals(ChannelType.MOVIE)&&!ChannelType.getType(resourceId).equals(ChannelType.SHORT)) {
                options.setImagePath(imageUrl);
            }else {
                options.setImageUrl(imageUrl);
            }
            options.show(this);

        }
    }

    /**
     * Submits a ShareUrlTask built with this activity to the single executor from ThreadPools.
     */
    private void saveLogoAsync() {
        ShareUrlTask task = new ShareUrlTask(this, this);
        ThreadPools.getSingleExecutor().execute(task);
    }

    /**
     * Decodes the logo_share drawable and writes it as a JPEG at quality 90 to logo1.jpg, in a
     * logo folder under the SD root path on external storage. An existing file is kept, so the
     * file is written only once.
     */
    final void saveLogoToSdcard() {

        File sdCardDir = Environment.getExternalStorageDirectory();
        
        DebugLog.verbose("ShareViewActivity", "保存图片");
        Bitmap bm = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.logo_share));
        File dirFile = new File(sdCardDir, Path.SD_ROOT.getPath() + "logo");
        DebugLog.debug("ShareViewActivity", "logo " + Path.SD_ROOT.getPath()
                + "logo");
        // mkdirs creates any missing folders. If it cannot, opening the stream below fails and the
        // IOException is logged.
        dirFile.mkdirs();
        File file = new File(dirFile, "logo1.jpg");
        if (!file.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);

                out.flush();
                out.close();
                DebugLog.info("ShareViewActivity", "已经保存");
            } catch (IOException e) {
                DebugLog.error("ShareViewActivity", "", e);
            }

        }

    }

    /**
     * Reads the "id" extra only when the intent carries extras. Otherwise resourceId stays null
     * and the app-share path is used.
     */
    protected void readIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            resourceId = intent.getStringExtra("id");
        }
        DebugLog.verbose("ShareViewActivity", "res id = " + resourceId);

    }

    /**
     * ShareSDK.initSDK runs here, before any ShareSDK.getPlatform call in onClick or shareTo.
     */
    protected void bindViews() {
        weiboButton = (ImageButton) this.findViewById(R.id.button_weibo);
        wechatButton = (ImageButton) this.findViewById(R.id.button_wechat);
        wechatMomentsButton = (ImageButton) this
                .findViewById(R.id.button_wechat_moments);
        qqButton = (ImageButton) this.findViewById(R.id.button_qq);
        qzoneButton = (ImageButton) this.findViewById(R.id.button_qzone);
        smsButton = (ImageButton) this.findViewById(R.id.button_sms);
        closeButton = (Button) this.findViewById(R.id.button_close);
        // 初始化shareSDK
        ShareSDK.initSDK(this);

    }

    /**
     * Runs after readIntent and bindViews, because it needs both the buttons and the resource id.
     * The close button gets its own listener that only finishes the screen, while the platform
     * buttons share onClick.
     */
    protected void setupListeners() {
    	dao=new ContentBiz(this); 
        weiboButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        wechatMomentsButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        closeButton.setOnClickListener(new ShareCloseListener(this));
        if (resourceId != null) {
            saveLogoAsync();
        }
    }

    @Override
    public void onClick(View v) {
    	// With no usable network, only a toast appears and the screen stays open.
    	if(NetworkUtils.isStandardNetwork(this)){
        Platform platform = null;
        switch (v.getId()) {
        case R.id.button_weibo:
            platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
            // Weibo gets a full text built from title, summary and url. The other platforms share
            // the title only.
            shareText="分享自加油站APP："+"【"+title+"】"+summary +"。链接："+url;
            shareTo(platform.getName());
            break;
        case R.id.button_wechat:
            platform = ShareSDK.getPlatform(this, Wechat.NAME);
            shareText=title;
            shareTo(platform.getName());
            break;
        case R.id.button_wechat_moments:
            platform = ShareSDK.getPlatform(this, WechatMoments.NAME);
            shareText=title;
            shareTo(platform.getName());
            break;
        case R.id.button_qq:
            platform = ShareSDK.getPlatform(this, QQ.NAME);
            shareText=title;
            shareTo(platform.getName());
            break;
        case R.id.button_qzone:
            platform = ShareSDK.getPlatform(this, QZone.NAME);
            shareText=title;
            shareTo(platform.getName());
            break;
        case R.id.button_sms:
            platform = ShareSDK.getPlatform(this, ShortMessage.NAME);
            shareText=title;
            shareTo(platform.getName());
            break;
        default:
            break;
        }
        // Runs for any button id, including unmatched ones, so the screen closes once the share
        // has been handed off.
        finish();
    	}
        else{
        	Toast.makeText(this, getResources().getString(R.string.toast_no_useable_network), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: readIntent sets resourceId, bindViews finds the buttons and starts
        // ShareSDK, and setupListeners uses both.
        setContentView(R.layout.activity_share);
        context = this;
        readIntent();
        bindViews();
        setupListeners();

    }
    
    @Override
    protected void onPause() {
        super.onPause();
		// These page-end and pause calls pair with the start calls in onResume for Umeng,
		// TalkingData and the "mine/share" page-view log.
		MobclickAgent.onPageEnd("ShareActivity");
		MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this,  "ShareActivity" );
        LogBiz.getInstance(this).stopPvLog("mine/share");
    }

    @Override
    protected void onResume() {
        super.onResume();
		MobclickAgent.onPageStart("ShareActivity");
		MobclickAgent.onResume(this);
        TCAgent.onPageStart(this,  "ShareActivity" );
        LogBiz.getInstance(this).startPvLogSimple("mine/share");
    }
}
