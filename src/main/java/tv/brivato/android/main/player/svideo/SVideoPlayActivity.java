/*
 * Plays a single short video in landscape. It is started through one of three entry points, which
 * differ only in the intent extras they set and the resource label they record. onCreate reads the
 * detail JSON and the source page, then launches the load task, which later calls initPlayModule
 * to hand the parsed module to the player controller. onPause and onResume pair the page-end and
 * page-start analytics calls with stopping and starting the page-view log.
 */
package tv.brivato.android.main.player.svideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.player.PlayActivity;
import tv.brivato.android.modules.log.DebugLog;

public class SVideoPlayActivity extends PlayActivity {

    private static final String logTag = SVideoPlayActivity.class.getSimpleName();

    String sourcePage;

    @Override
    protected int getLayoutId() {
        return R.layout.sp_videoview;
    }
    /**
     * Sets no online_play extra, so the load task reads the item from the local database.
     */
    public static void startLocalPlay(Context context, String resourceId, String sourcePage) {
        DebugLog.debug(logTag, "startPlayOnlyLandscape,resId=" + resourceId);
        Intent i = new Intent(context, SVideoPlayActivity.class);
        i.putExtra("resid", resourceId);
        i.putExtra("landscape_play", true);
        i.putExtra("source_page", sourcePage);
        PlayActivity.setCurrentResource("Local");
        context.startActivity(i);
    }

    /**
     * online_play together with from_BF_Box makes the load task fetch details through the
     * recommend biz and parse the stream from the DTO's qstp field.
     */
    public static void startLibraryPlay(Context context, String resourceId, String sourcePage) {
        DebugLog.debug(logTag, "startPlayOnlyLandscape,resId=" + resourceId);
        Intent i = new Intent(context, SVideoPlayActivity.class);
        i.putExtra("resid", resourceId);
        i.putExtra("landscape_play", true);
        i.putExtra("online_play", true);
        i.putExtra("from_BF_Box", true);
        i.putExtra("source_page", sourcePage);
        PlayActivity.setCurrentResource("Library");
        context.startActivity(i);
    }

    /**
     * Online play without from_BF_Box; detail_json is passed to the online manager when it fetches
     * the DTO.
     */
    public static void startOnlinePlay(Context context, String resourceId, String detailJson, String sourcePage) {
        DebugLog.debug(logTag, "startPlayOnlyLandscape,resId=" + resourceId);
        Intent i = new Intent(context, SVideoPlayActivity.class);
        i.putExtra("resid", resourceId);
        i.putExtra("landscape_play", true);
        i.putExtra("detail_json", detailJson);
        i.putExtra("online_play", true);
        i.putExtra("source_page", sourcePage);
        PlayActivity.setCurrentResource("Online");
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle extra = intent.getExtras();
            if (extra != null) {
                detailJson = extra.getString("detail_json");
                sourcePage = extra.getString("source_page");
            }
        }
        // Started only after detailJson and sourcePage are set, because the task reads both.
        new SVideoLoadTask(this, this).execute();
    }

    /**
     * Called from the load task's result and from the dialog's confirm. The module becomes
     * playStatistics, then the controller is given it, prepared and started, in that order.
     */
    void initPlayModule(SVideoPlayModule state) {
        DebugLog.debug(logTag, "init");
        this.playStatistics = state;
        playerController.setPlayModule(playStatistics);
        playerController.prepare();
        playerController.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SVideoPlayActivity");
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, "SVideoPlayActivity");
        LogBiz.getInstance(this).stopPvLog("detail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SVideoPlayActivity");
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, "SVideoPlayActivity");
        LogBiz.getInstance(this).startPvLogWithInfo("detail", resourceId);
    }
}
