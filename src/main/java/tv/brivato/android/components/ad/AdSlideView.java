/*
 * Shows a paged banner of ads for one ad position, with a row of indicator dots, and handles taps
 * on the banner page currently shown. setAdPosition is the entry point. When the position changes,
 * it tears down the previous pages and dots, then either refills adContents from adCache and calls
 * setupViewPager, or starts AdLoadTask. setupViewPager builds one ImageView per AdContent, tagged
 * with that ad, plus one dot each, attaches AdPagerAdapter, and starts auto scrolling when there
 * is more than one ad. onAdClick, reached through AdSlideViewListener, reads the ad tagged on the
 * current page and then launches, installs, downloads or plays it, or opens AdDetailActivity.
 */
package tv.brivato.android.components.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

import tv.brivato.android.JApplication;
import tv.brivato.android.R;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.ad.adapter.AdPagerAdapter;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.db.App;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.utils.CryptoUtil;
import tv.brivato.android.utils.DeviceUtil;
import tv.brivato.android.utils.ThreadPools;

public class AdSlideView extends FrameLayout {

    /**
     * Used by onAdClick to look up app info and local file paths for ad resources; installApk
     * builds its own AppBiz instead.
     */
    private AppBiz adBiz;
    BslOilBiz oilBiz;

    /**
     * Only calls the superclass. The layout, mContext and the business objects are set up solely
     * by the two-argument constructor, and the methods below rely on them.
     */
    public AdSlideView(Context context) {
        super(context);
    }

    Context mContext;
    AdViewPager mAdContent;
    /**
     * One ImageView per ad page, in adContents order, each carrying its AdContent as tag.
     * setAdPosition clears this list before setupViewPager appends to it again.
     */
    List<ImageView> pageViews = new ArrayList<ImageView>();
    /**
     * Replaced on every startAutoScroll; cancelled and set to null by stopAutoScroll.
     */
    private Timer autoScrollTimer = null;
    AdSlideHandler mHandler;
    int currentPage = 0;
    /**
     * Key of the current ad position. setAdPosition compares against it to skip repeat calls, and
     * uses it as the key for both adCache and the duration setting.
     */
    String adPosition = "";
    List<AdContent> adContents = new ArrayList<AdContent>();
    List<View> mDots = new ArrayList<View>();
    private LinearLayout mDotLayout;
    private int itemCount;
    /**
     * Default used when GlobalConfig holds no value for the position key. Because setAdPosition
     * passes the current value as that default, a position with no setting inherits the previous
     * position's duration.
     */
    private int adDuration = 5;
    /**
     * Ads per position key. When setAdPosition finds an entry here it uses it instead of starting
     * AdLoadTask; clearAdCache empties the map so every position loads again.
     */
    HashMap<String, List<AdContent>> adCache = new HashMap<String, List<AdContent>>();
    /**
     * Set true by startAutoScroll and false by stopAutoScroll.
     */
    boolean autoScrolling = false;
    /**
     * Chosen in setAdPosition and read by setupViewPager to pick the banner height ratio.
     */
    private boolean useWideRatio;

    public AdSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this view as root attaches the layout's children directly, so
        // findViewById on this view finds both ad_content and item_point_group.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.ad_slide_view, this);
        mAdContent = (AdViewPager) view.findViewById(R.id.ad_content);
        adBiz = new AppBiz(context);
        oilBiz = new BslOilBiz(mContext);
        application = (JApplication)mContext.getApplicationContext();
    }
    JApplication application;

    public AdSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void clearAdCache() {
        adCache.clear();
    }

    /**
     * Builds pages and dots from adContents. It must run after adContents is filled and after
     * pageViews, mDots and the dot layout are emptied, as setAdPosition does; otherwise new pages
     * are appended to the old ones. mContext has to be an Activity because of the cast below.
     */
    final void setupViewPager() {

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // The banner spans the full screen width, and its height is a fixed fraction of that
        // width. On a 1080-pixel-wide display the wide ratio gives 1080 * 0.395 = 426.6, truncated
        // to 426; the normal ratio gives 1080 * 0.323 = 348.84, truncated to 348.
        int w = dm.widthPixels;
        ViewGroup.LayoutParams lp = mAdContent.getLayoutParams();
        lp.width = w;
        if (useWideRatio) {
            lp.height = (int) (w * 0.395);
        } else {
            lp.height = (int) (w * 0.323);
        }
        mAdContent.setLayoutParams(lp);
        mAdContent.setOnSingleTouchListener(new AdSlideViewListener(this));
        mAdContent.setVisibility(View.VISIBLE);
        mHandler = new AdSlideHandler(this);
        mDotLayout = (LinearLayout) this.findViewById(R.id.item_point_group);
        itemCount = adContents.size();
        for (int i = 0; i < itemCount; i++) {
            // 循环遍历页的List，向其中添加每一页显示的图片
            ImageView iv = new ImageView(mContext);
            iv.setTag(adContents.get(i));

            iv.setBackgroundResource(R.color.black);
            iv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            pageViews.add(iv);

            ImageView dot = new ImageView(mContext);
            LinearLayout.LayoutParams lprams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixel values and are not scaled by screen density.
            lprams.leftMargin = 6;
            lprams.rightMargin = 6;
            mDotLayout.addView(dot, lprams);
            // The first dot starts highlighted because the pager opens on page 0.
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.dots_white_gradient);
            } else {
                dot.setBackgroundResource(R.drawable.dots_gradient);
            }
            mDots.add(dot);
        }
        // With zero or one ad the dot row keeps the hidden state that setAdPosition gave it, so a
        // single ad shows no indicator.
        if (itemCount > 1) {
            mDotLayout.setVisibility(View.VISIBLE);
        }

        mAdContent.setFocusable(true);

        if (mAdContent != null) {
            mAdContent.removeAllViews();
        }
        mAdContent.setAdapter(new AdPagerAdapter(pageViews, mContext));
        mAdContent.setOnPageChangeListener(new AdPageChangeListener(this));
        // Two or more ads scroll automatically. Exactly one ad instead gets AdLogUploadTask on the
        // UI executor. With no ads, nothing further starts.
        if (itemCount > 1) {
            startAutoScroll();
        } else if (itemCount == 1) {
            DebugLog.error("AdSlideView", "==run()==");
            ThreadPools.getUiExecutor().execute(new AdLogUploadTask(this));
        }
    }

    /**
     * Returns the app's own versionName from its package info, or null when the lookup throws
     * NameNotFoundException.
     */
    private String getVersion() {
        String versionName = null;
        PackageManager pmg = mContext.getPackageManager();

        PackageInfo packageinfo = null;
        try {
            packageinfo = pmg.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.error("AdSlideView", "", e);
            packageinfo = null;
        }
        if (packageinfo != null) {
            versionName = packageinfo.versionName;
        }

        return versionName;
    }

    /**
     * 生成加密后的广告统计数据，失败时返回null
     */
    public String buildReportPayload(String aid, String mid) {
        // Collects the device id, app version, OS name and release, plus the given aid and mid,
        // into one JSON object and passes its text to CryptoUtil.encrypt. Android's JSONObject.put
        // removes a key whose value is null, so a null version, aid or mid leaves that key out
        // instead of failing.
        String payload = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u", DeviceUtil.getDeviceId(mContext));
            jsonObject.put("v", getVersion());
            jsonObject.put("os", "Android");
            jsonObject.put("osv", Build.VERSION.RELEASE);
            jsonObject.put("aid", aid);
            jsonObject.put("mid", mid);

            payload = CryptoUtil.encrypt(jsonObject.toString());
        } catch (Exception e) {
            DebugLog.error("AdSlideView", e.toString());
        }
        return payload;
    }

    /**
     * Ads with a resId, or of type 4, are handled inside the app according to their ChannelType;
     * any other ad opens AdDetailActivity with its click URL. Both paths first send a clickbanner
     * event to both analytics services, keyed by resId or by mid respectively.
     */
    final void onAdClick() {
        // The index comes from the pager, so pageViews must follow the adapter's page order, which
        // is how setupViewPager builds them.
        ImageView imageView = pageViews.get(mAdContent.getCurrentItem());
        if (imageView != null) {
            AdContent adContent = (AdContent) imageView.getTag();
            String resId = adContent.getResId();
            int type = adContent.getType();
            if (resId != null || type == 4) {
                MobclickAgent.onEventValue(mContext, "clickbanner", buildEventParams(resId), 1);
                TCAgent.onEvent(mContext, "clickbanner", "首页banner图的点击", buildEventParams(resId));
                // APP ads are checked against the download records first; an OilData entry for the
                // resId means OilBiz already knows the resource.
                if (ChannelType.APP.equals(ChannelType.getType(resId))) {
                    OilData oilData = OilBiz.getInstance(mContext).queryOilDataById(resId);
                    if (oilData != null) {
                        // A record with status 3 is restarted through startOilItems and reported
                        // as added. Any other status is reported as already downloaded and is not
                        // restarted.
                        if(oilData.getStatus() == 3) {
                            List<OilItem> items = new ArrayList<>();
                            items.add(new OilItem(oilData));
                            OilManager.getInstance(mContext).startOilItems(items);
                            ToastUtil.showToast(getContext(), getResources().getString(R.string.added));
                        } else {
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.downloaded));
                        }
                    } else {
                        // No download record: launching an installed package comes first, then
                        // installing a local file found through the app info, and downloading is
                        // the fallback.
                        App app = adBiz.getAppBasicInfo(resId);
                        if (app != null) {
                            String localFilePath = adBiz.getLocalFilePath(resId, app.getLocalFile(), app.getSrc());
                            // The installed check uses the ad's package name, while the local file
                            // path comes from the app record looked up by resId.
                            if (AppBiz.isPackageInstalled(mContext, adContent.getPackgeName())) {
                                launchPackage(adContent.getPackgeName());
                            } else if (localFilePath != null) {
                                installApk(adContent);
                            } else {
                                downloadAdContent(adContent);
                            }

                        } else {
                            // Without app info there is no local file to check, so the only
                            // choices are launching or downloading.
                            if (AppBiz.isPackageInstalled(mContext, adContent.getPackgeName())) {
                                launchPackage(adContent.getPackgeName());
                            } else {
                                downloadAdContent(adContent);
                            }

                        }
                    }
                } else if (ChannelType.MOVIE.equals(ChannelType.getType(resId))) {
                    // MOVIE ads start online playback with the ad's detail JSON and the source
                    // label adCard. Other channel types do nothing beyond the analytics events.
                    MoviePlayActivity.startOnlinePlay(this.getContext(), resId, adContent.getResDetailJson(), "adCard");
                }

            } else {
                MobclickAgent.onEventValue(mContext, "clickbanner", buildEventParams(adContent.getMid()), 1);
                TCAgent.onEvent(mContext, "clickbanner", "首页banner图的点击", buildEventParams(adContent.getMid()));
                // The detail screen receives the click URL and the ad type in the url and type
                // extras.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("url", adContent.getClick());
                bundle.putInt("type", adContent.getType());
                intent.putExtras(bundle);
                intent.setClass(mContext, AdDetailActivity.class);
                mContext.startActivity(intent);
            }
        }

    }

    /**
     * Single-entry map from sourceid to resId, used as event parameters for both analytics calls;
     * a null resId is stored as a null value.
     */
    public Map<String, String> buildEventParams(String resId) {
        Map<String, String> bannerParams = new HashMap<String, String>();
        bannerParams.put("sourceid", resId);
        return bannerParams;
    }

    /**
     * Builds a new OilItem for the ad, using resId as both of the first two constructor arguments
     * and marking it with the AD item type. It then hands the item to OilManager as a one-element
     * array. The toast is shown before the request is made.
     */
    private void downloadAdContent(AdContent adAppInfo) {
        ToastUtil.showToast(getContext(), getResources().getString(R.string.added));
        OilItem item = new OilItem(adAppInfo.getResId(), adAppInfo.getResId(),
                adAppInfo.getTitle(), adAppInfo.getResSize(), 0, 0, null, true, adAppInfo.getResDetailJson(), NetworkType.JYB.getCode(), null);
        item.setItemType(ChannelType.AD.getType());
        OilItem[] items = new OilItem[]{item};
        OilManager.getInstance(mContext).startOil(items, null);
    }

    /**
     * A null package name does nothing. Any exception thrown while fetching the launch intent or
     * starting it is logged and reported with the app_no_exist toast.
     */
    private void launchPackage(String packgeName) {
        if (packgeName != null) {
            try {
                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packgeName);
                mContext.startActivity(intent);
            } catch (Exception e) {
                DebugLog.error("AdSlideView", e.toString());
                ToastUtil.showToast(mContext, mContext.getString(R.string.app_no_exist));
            }
        }
    }

    /**
     * Looks up the app record again by resId rather than reusing the caller's. A blank path gives
     * the plugin_notexist toast; a missing record or any other exception ends in the install_fail
     * toast.
     */
    private void installApk(AdContent adAppInfo) {
        try {
            AppBiz app = new AppBiz(mContext);
            App app1 = app.getAppBasicInfo(adAppInfo.getResId());
            String localFilePath = app.getLocalFilePath(adAppInfo.getResId(), app1.getLocalFile(), app1.getSrc());
            if (org.apache.commons.lang3.StringUtils.isBlank(localFilePath)) {
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.plugin_notexist));
            } else {
                // 通过Intent安装APK文件
                Intent i = new Intent();
                // NEW_TASK lets the installer start even when mContext is not an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setAction(android.content.Intent.ACTION_VIEW);
                i.setDataAndType(Uri.fromFile(new File(localFilePath)),
                        "application/vnd.android.package-archive");
                mContext.startActivity(i);

            }
        } catch (Exception e) {
            DebugLog.verbose("AdSlideView", "installApp, exception:" + e.toString());
            ToastUtil.showToast(mContext, mContext.getString(R.string.install_fail));
        }
    }

    /**
     * Cancels any previous timer before creating a new one, then starts a new thread running
     * AdSlideLoopRunnable for this view.
     */
    public void startAutoScroll() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
        autoScrolling = true;
        autoScrollTimer = new Timer();
        new Thread(new AdSlideLoopRunnable(this)).start();
    }

    /**
     * Clears autoScrolling first, then cancels the timer and drops it; when no timer exists, only
     * the flag changes.
     */
    public void stopAutoScroll() {
        autoScrolling = false;
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }

    /**
     * Does nothing when adPosition equals the current one, so a new isWideRatio is ignored in that
     * case; adPosition must not be null. On a change, the old pages, dots and scrolling are torn
     * down before the new content is placed.
     */
    public void setAdPosition(String adPosition, boolean isWideRatio) {
        if (!adPosition.equals(this.adPosition)) {

            useWideRatio = isWideRatio;

            if (mAdContent != null) {
                mAdContent.setVisibility(View.GONE);
            }
            if (mDotLayout != null) {
                mDotLayout.setVisibility(View.GONE);
                mDotLayout.removeAllViews();
            }
            stopAutoScroll();

            if (adContents != null) {
                adContents.clear();
            }
            mDots.clear();
            pageViews.clear();

            this.adPosition = adPosition;
            adDuration = GlobalConfig.getInstance(mContext).getInt(this.adPosition, adDuration);
            DebugLog.verbose("AdSlideView", "ad duration=" + adDuration);

            // On a cache hit, the cached list is copied into adContents and the pager is rebuilt
            // at once. On a miss, AdLoadTask is started for this view.
            if ((adCache.get(this.adPosition) == null) || (adContents == null)) {
                new AdLoadTask(this).execute();
            } else {
                adContents.addAll(adCache.get(this.adPosition));
                setupViewPager();
            }
        }
    }

}
