/*
 * Shows one app's details together with an install action. It is started with a resource id, plus
 * a JSON detail string for online items. onCreate reads these extras, runs LoadDetailTask and
 * registers on the EventBus, and showDetail fills in the title, icon, size, rating and screenshot
 * strip. The integer status drives the action button: updateStatus derives it from install state,
 * the OilBiz store and the apk path, and updateActionButton draws it. Both run again on resume and
 * when a matching event arrives. Images come from a host URL when online and from local files
 * otherwise.
 */
package tv.brivato.android.main.detailpage.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.app.ScreenShot;
import tv.brivato.android.modules.event.oil.OilEntryHolder;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkType;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class AppDetailActivity extends Activity {
    /**
     * TAG also names the page in the analytics calls made in onPause and onResume.
     */
    static final String TAG = AppDetailActivity.class.getSimpleName();

    private HeadView headView;

    private LinearLayout screenshotContainer;
    private Button actionButton;
    private String resId;

    /**
     * Stays null until showDetail runs; onActionClick, onResume and onEventMainThread all check
     * for that.
     */
    AppComposer$AppDetail detail;

    /**
     * Adds 0.5 before truncating, so 10 dp at density 2.625 gives 26.75 and becomes 26 pixels.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 1: 无安装包, 2: 下载中, 3: 未安装, 4: 已安装
    public int status = 0;
    /**
     * Set from the is_online extra. It chooses host URLs over local files and turns on the OilBiz
     * check in updateStatus.
     */
    public boolean isOnline;
    /**
     * The online JSON that buy passes into its OilItem.
     */
    protected String jsonDetail;

    /**
     * Offline entry point: only the resource id is passed, so is_online falls back to false in
     * onCreate.
     */
    public static void startDetail(Context ctx, String resId) {
        DebugLog.debug(TAG, "startActivity,resId=" + resId);
        Intent in = new Intent(ctx, AppDetailActivity.class);
        in.putExtra("resid", resId);
        ctx.startActivity(in);
    }

    public static void startOnlineDetail(Context ctx, String resId, String jsonDetail) {
        DebugLog.debug(TAG, "startActivity,resId=" + resId);
        Intent in = new Intent(ctx, AppDetailActivity.class);
        in.putExtra("resid", resId);
        in.putExtra("detail_json", jsonDetail);
        in.putExtra("is_online", true);
        ctx.startActivity(in);
    }

    /**
     * Touches views and calls updateActionButton, so it needs onCreate to have bound actionButton
     * and screenshotContainer first.
     */
    final void showDetail(AppComposer$AppDetail result) {
        DebugLog.debug(TAG, "postResult," + result);
        Resources res = getResources();

        // Stored first so that later clicks and events see this detail.
        detail = result;

        headView.setTitle(result.name);
        ((TextView) findViewById(R.id.tv_appname)).setText("" + result.name);
        ImageView ivPoster = (ImageView) findViewById(R.id.iv_poster);

        BslOilBiz bslOilBiz = new BslOilBiz(this);
        AppBiz appBiz = new AppBiz(this);

        if (isOnline) {
            // Online icons use the URL from getBslPosterUrl for the BslOilBiz host, with
            // need_decrypt appended as it stands.
            final String appIconUrl = appBiz.getBslPosterUrl(bslOilBiz.getHost(), result.iconPath) + "need_decrypt";
            ImageLoader.getInstance().displayImage(appIconUrl, ivPoster);
        } else {
            // Offline icons are read from the local path through a file:/ URL.
            ImageLoader.getInstance().displayImage("file:/" + result.iconPath, ivPoster);
        }

        TextView introTv = (TextView) findViewById(R.id.tv_intro); //应用简介
        // A blank intro leaves the layout's own text in place.
        if (StringUtils.isNotBlank(result.intro)) introTv.setText(result.intro);
        TextView sizeTv = (TextView) findViewById(R.id.tv_size); //大小
        String sizeStr = "";

        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0

        // Worked examples: 512000 bytes gives 500.00KB, 5242880 gives 5.00MB and 2147483648 gives
        // 2.00GB.
        if (result.size >= 1048576 && result.size < 1024 * 1024 * 1024)//1048576:MB
        {
            sizeStr = df.format(result.size * 1.0f / (1024 * 1024)) + "MB"; //返回的是String类型的
        } else if (result.size < 1048576) {
            sizeStr = df.format(result.size * 1.0f / 1024) + "KB";
        } else if (result.size >= 1048576 * 1024) {
            sizeStr = df.format(result.size * 1.0f / (1024 * 1024 * 1024)) + "GB";
        }

        // A blank version is replaced by an empty string before formatting.
        sizeTv.setText(res.getString(R.string.app_size_with_version, sizeStr, StringUtils.isBlank(result.version) ? "" : result.version));

        RatingBar rbScore = (RatingBar) findViewById(R.id.rb_score);
        rbScore.setMax(100);
        rbScore.setNumStars(5);
        // The bar's max is 100 over 5 stars, so a score of 4.5 becomes progress 90, or four and a
        // half stars.
        rbScore.setProgress((int) (result.score * 20));
        ((TextView) findViewById(R.id.tv_score)).setText(res.getString(R.string.app_score, result.score));

        // Draws whatever status already holds, because showDetail does not recompute it.
        updateActionButton();

        final ClickableHorizontalScrollView svImages = (ClickableHorizontalScrollView) findViewById(R.id.sv_images);
        svImages.setOnCustomClickListener(new DetailClickListener(this, result));
        int screenShotSize = result.screenShots == null ? 0 : result.screenShots.size();
        if (result.screenShots == null || screenShotSize < 1) {
            svImages.setVisibility(View.GONE);
        } else {

            svImages.setVisibility(View.VISIBLE);
            ImageLoader mImageLoader = ImageLoader.getInstance();

            DisplayMetrics dm = res.getDisplayMetrics();
            for (int i = 0; i < screenShotSize; i++) {

                //根据截屏宽高计算显示尺寸，统一按竖屏处理，高度不超过270dp
                int maxHeight = dpToPx(getApplicationContext(), 270);
                // Half the screen width less 10 dp, so two portrait shots fit side by side.
                int maxWidth = dm.widthPixels / 2 - dpToPx(getApplicationContext(), 10);
                int sWidth = result.screenShots.get(i).width;
                int sHeight = result.screenShots.get(i).height;

                if (sWidth > sHeight) { //横屏
                    int tempInt = sWidth;
                    sWidth = sHeight;
                    sHeight = tempInt;//保持竖屏
                }

                float screenShotRatio = sWidth * 1.0f / sHeight;
                float maxRatio = maxWidth * 1.0f / maxHeight;

                // Example on a 1080-pixel-wide screen at density 3: maxHeight is 810 and maxWidth
                // is 510. A 1920x1080 shot is swapped to 1080x1920, and its ratio of 0.5625 is
                // below 510/810, so the width becomes 810*1080/1920 = 455 with a height of 810.
                if (screenShotRatio > maxRatio) {//按照最大宽度
                    maxHeight = (maxWidth * sHeight) / sWidth;
                } else {
                    maxWidth = (maxHeight * sWidth) / sHeight;
                }

                // Width and height are overwritten below with the computed size; only the margins
                // depend on the shot count.
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageViewParams.topMargin = dpToPx(getApplicationContext(), 10);
                imageViewParams.bottomMargin = dpToPx(getApplicationContext(), 10);
                //当大于等于3张截屏时按照左右margin6dp摆放
                if (screenShotSize > 2) {
                    imageViewParams.leftMargin = dpToPx(getApplicationContext(), 6);

                    // Only the last shot adds a right margin, which closes the strip with the same
                    // 6 dp.
                    if (i == screenShotSize - 1) {
                        imageViewParams.rightMargin = dpToPx(getApplicationContext(), 6);
                    }
                } else if (screenShotSize == 2) {
                    if (i == 0) {
                        // Two shots split the leftover width into three equal gaps. With 455-pixel
                        // shots on a 1080-pixel screen, each gap is (1080-910)/3 = 56 pixels, and
                        // the first shot's right margin serves as the middle gap.
                        imageViewParams.leftMargin = imageViewParams.rightMargin = (dm.widthPixels - maxWidth * 2) / 3;
                    } else if (i == 1) {
                        imageViewParams.rightMargin = (dm.widthPixels - maxWidth * 2) / 3;
                    }

                } else if (screenShotSize == 1) {

                    //按照最大宽度
                    imageViewParams.leftMargin = imageViewParams.rightMargin = (dm.widthPixels - maxWidth) / 2;
                }
                imageViewParams.width = maxWidth;
                imageViewParams.height = maxHeight;

                final ScreenShot ss = result.screenShots.get(i);
                String shotUrl = null;
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                screenshotContainer.addView(imageView, imageViewParams);

                if (isOnline) {
                    shotUrl = appBiz.getBslPosterUrl(bslOilBiz.getHost(), ss.filePath) + "need_decrypt";
                } else {
                    shotUrl = "file:/" + ss.filePath;
                }
                // The screenshot URL is built the same way as the icon's, and load callbacks go to
                // ImageLoadListener.
                mImageLoader.displayImage(shotUrl, imageView, new ImageLoadListener(this));
            }
        }
    }

    /**
     * The translucent flag is set only from API 19 on, while the tint is enabled at every API
     * level.
     */
    private void setupStatusBar() {
        /**自己设置tinymanager代码(时间、电量、信号行背景色)**/
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // create our manager instance after the content view is set
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.detail_top_status_bg));
    }

    /**
     * A null detail leaves status as it was. For online items, a record found by OilBiz wins and
     * gives status 2; otherwise a blank apk path gives 1, and install state then picks 4 or 3.
     * Offline items skip both checks and get only 4 or 3.
     */
    final void updateStatus(AppComposer$AppDetail detail) {
        if (detail != null) {
            // Queried on every call, because the package can be installed or removed between
            // calls.
            boolean hasInstalled = AppComposer.isPackageInstalled(this, detail.packageName);
            if (isOnline) {
                if (OilBiz.getInstance(this).queryOilDataById(detail.id) != null) {
                    status = 2;
                } else {
                    if (StringUtils.isBlank(detail.apkPath)) {
                        status = 1;
                    } else {
                        if (hasInstalled) {
                            status = 4;
                        } else {
                            status = 3;
                        }
                    }
                }
            } else {
                if (hasInstalled) {
                    status = 4;
                } else {
                    status = 3;
                }
            }
        }
    }

    private void initHeadView() {
        headView = (HeadView) findViewById(R.id.headview);
        headView.setTitle(getResources().getString(R.string.application));
        headView.setLeftBtn(R.drawable.btn_back, null);
    }

    /**
     * Recomputes status before acting, so an app installed since the last refresh is not sent to
     * the installer again; status 4 does nothing here.
     */
    final void onActionClick() {
        if (detail != null && !StringUtils.isBlank(detail.apkPath)) {
            updateStatus(detail);
            if (status != 4) {
                installApk();
            }
        } else {
            ToastUtil.show(this, getResources().getString(R.string.cannot_found_res));
        }
    }

    /**
     * Needs a non-blank detail.apkPath, which onActionClick checks first. The apk file is handed
     * to whatever activity views the package-archive MIME type.
     */
    private void installApk() {
        Intent in = new Intent();
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.setAction(Intent.ACTION_VIEW);
        in.setDataAndType(Uri.fromFile(new File(detail.apkPath)), "application/vnd.android.package-archive");
        startActivity(in);
    }

    /**
     * Status 0, the starting value, matches no case and leaves the button's text and enabled state
     * untouched, but the button is still made visible.
     */
    final void updateActionButton() {
        TextView tvStatus = (TextView) findViewById(R.id.tv_status);

        switch (status) {
            case 1:
                actionButton.setText(getResources().getString(R.string.install_app));
                actionButton.setEnabled(true);
                tvStatus.setText(getResources().getString(R.string.downloaded));
                break;
            case 2:
                actionButton.setText(getResources().getString(R.string.loading));
                actionButton.setBackgroundResource(R.drawable.shape_corner_grey_btn);
                actionButton.setEnabled(false);
                tvStatus.setText(getResources().getString(R.string.downloaded));
                break;
            case 3:
                actionButton.setText(getResources().getString(R.string.buy));
                actionButton.setEnabled(true);
                tvStatus.setText(getResources().getString(R.string.free));
                break;
            case 4:
                actionButton.setText(getResources().getString(R.string.open_app));
                actionButton.setEnabled(true);
                tvStatus.setText(getResources().getString(R.string.our_goods));
                break;
        }
        actionButton.setVisibility(View.VISIBLE);
    }

    final void buy() {
        // Builds a single OilItem from the detail's id, name and size, adding the online JSON and
        // the JYB network code.
        OilItem item = new OilItem(detail.id, detail.id, detail.name, detail.size,
                0, 0,
                null, true, jsonDetail, NetworkType.JYB.getCode(), null);
        item.setItemType(ChannelType.APP.getType());
        OilItem[] items = new OilItem[]{item};
        OilManager.getInstance(this).startOil(items, null);
        // The page shows the download under way (status 2) until onEventMainThread hears it finished.
        status = 2;
        updateActionButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_detail);

        setupStatusBar();

        initHeadView();

        Intent in = getIntent();
        if (in != null) {
            // Views are bound only when an intent exists, and showDetail and updateActionButton
            // rely on this branch having run.
            screenshotContainer = (LinearLayout) findViewById(R.id.screenshots_container);
            actionButton = (Button) findViewById(R.id.btn_action);
            actionButton.setOnClickListener(new ActionClickListener(this));

            resId = in.getStringExtra("resid");
            isOnline = in.getBooleanExtra("is_online", false);
            // detail_json is null for offline starts.
            jsonDetail = in.getStringExtra("detail_json");
            // The task starts before EventBus registration; events that arrive while detail is
            // still null are ignored by onEventMainThread anyway.
            new LoadDetailTask(this).execute(resId);
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only once detail is loaded, the entry id matches resId and status is 2. It then reads
     * the local apk path from AppBiz, recomputes status and redraws the button.
     */
    public void onEventMainThread(OilEntryHolder holder) {
        if (detail != null) {
            if (resId.equals(holder.getOilEntry().getId())) {
                if (status == 2) {
                    AppBiz appBiz = new AppBiz(this);
                    detail.apkPath = appBiz.getAppLocalPath(resId);
                    updateStatus(detail);
                    updateActionButton();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing goes to both analytics agents and to the PV log under TAG and the "detail"
        // key; it ends here and restarts in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, TAG);
        LogBiz.getInstance(this).stopPvLog("detail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, TAG);
        LogBiz.getInstance(this).startPvLogWithInfo("detail", resId);

        // Recomputes status on every return to the page, so an install or removal done elsewhere,
        // such as in the installer that installApk opens, shows on the button.
        if (detail != null) {
            updateStatus(detail);
            updateActionButton();
        }
    }
}
