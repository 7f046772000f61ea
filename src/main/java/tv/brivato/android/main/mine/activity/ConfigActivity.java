/*
 * Runs the settings screen: it shows the image cache size, checks for app updates and reacts to
 * the result. Taps are routed to cache clearing, feedback, update, advanced settings, about, share
 * and a confirm dialog. onCreate sets the theme and context, tints the status bar, creates
 * ConfigHandler, binds views and registers with EventBus. It then attaches click handlers and
 * initializes UpdateManager with this activity as its UpdateListener. onResume recomputes the
 * cache size and may start an update check, whose callbacks toggle the upgrade badge. A CloseEvent
 * finishes the screen, and the bus registration lasts until onDestroy.
 */
package tv.brivato.android.main.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import tv.brivato.android.R;
import tv.brivato.android.auth.CloseEvent;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.main.mine.FeedbackLauncher;
import tv.brivato.android.main.share.ShareActivity;
import tv.brivato.android.main.update.UpdateListener;
import tv.brivato.android.main.update.UpdateManager;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.network.wifi.WifiState;
import tv.brivato.android.utils.FileSizeUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ConfigActivity extends Activity implements View.OnClickListener, UpdateListener {

    public ImageView badgeView;
    RelativeLayout progressLayout;
    TextView cacheSizeText;
    /**
     * Set to this activity in onCreate; the dialogs, toasts and network check use it.
     */
    Context context;
    /**
     * Text dialog shown while an update runs.
     */
    AlertDialog dialog;
    ConfigHandler updateHandler;
    private HeadView headView;
    private UpdateManager upgradeManager;
    private Button actionButton;

    private void initHandler() {
        updateHandler = new ConfigHandler(this);
    }

    private void initViews() {
        EventBus.getDefault().register(this);
        cacheSizeText = (TextView) findViewById(R.id.config_cache);
        actionButton = (Button) findViewById(R.id.config_logout);
        badgeView = (ImageView) findViewById(R.id.config_upgrade_badge);
        headView = (HeadView) findViewById(R.id.details_head_review);
        progressLayout = (RelativeLayout) findViewById(R.id.config_progress_bar_layout);
        initHead();
    }

    private void initHead() {
        headView.setTitle(getResources().getString(R.string.config_setting));
        headView.setLeftBtn(R.drawable.mine_button_back, null);
    }

    /**
     * Measures the image cache folder and shows the formatted size. It shows the action button
     * only while WifiState.connected is true, and checks for an update only on a standard network.
     * It needs upgradeManager, which bindListeners creates in onCreate before onResume first calls
     * this method.
     */
    private void refreshCacheSize() {
        long size = FileSizeUtils.calculateFolderSize(FileSizeUtils.getImageCacheDir(this));
        cacheSizeText.setText(FileSizeUtils.formatFileSize(size));
        DebugLog.error("Splash", WifiState.connected + "数据");
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        actionButton.setVisibility(WifiState.connected ? View.VISIBLE : View.INVISIBLE);

        if (NetworkUtils.isStandardNetwork(context)) {
            upgradeManager.checkUpdate();
        }
    }

    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.title_bar));
    }

    /**
     * An available update shows the badge, whatever the mode.
     */
    @Override
    public void onUpdateAvailable(int mode) {
        badgeView.setVisibility(View.VISIBLE);
    }

    protected void bindListeners() {
        findViewById(R.id.check_about).setOnClickListener(this);
        findViewById(R.id.check_feedback).setOnClickListener(this);
        findViewById(R.id.check_upgrade).setOnClickListener(this);
        findViewById(R.id.clear_cache).setOnClickListener(this);
        findViewById(R.id.check_advance).setOnClickListener(this);
        findViewById(R.id.check_share).setOnClickListener(this);
        actionButton.setOnClickListener(this);

        // Created here, after the views exist, so that refreshCacheSize in onResume can call
        // checkUpdate.
        upgradeManager = UpdateManager.getInstance();
        upgradeManager.init(this);
    }

    public void showClearCacheDialog() {
        // The confirm dialog shows the clear-cache warning and passes the answer to a
        // LogoutConfirmListener bound to this activity.
        DialogHelper.showPopupConfirm(
                context,
                R.string.dialog_title,
                R.string.dialog_confirm,
                R.string.clear_cache_warning,
                new LogoutConfirmListener(this)
        );
    }

    @Override
    public void onNoUpdate() {
        badgeView.setVisibility(View.GONE);
    }

    @Override
    public void onUpdateError() {

        // 针对升级失败 提示用户
        badgeView.setVisibility(View.VISIBLE);
        ToastUtil.show(context, context.getResources().getString(R.string.download_fail));
    }

    @Override
    public void onUpdateStart() {

        DebugLog.verbose("ConfigActivity", "当前是最新版本");
        dialog = DialogHelper.showTextDialog(context, R.string.updating);

        // The handler is absent only if initHandler has not run; message 2 is posted 3 seconds
        // later for ConfigHandler to handle.
        if (updateHandler != null) {
            Message msg = Message.obtain();
            msg.what = 2;
            updateHandler.sendMessageDelayed(msg, 3000);
        }
    }

    @Override
    public void onUpdateCancelled() {
        DebugLog.verbose("ConfigActivity", "取消升级");
        badgeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache:
                // The progress bar shows and the size hides while CacheClearRunnable works on a
                // new thread, keeping the UI thread free.
                progressLayout.setVisibility(View.VISIBLE);
                cacheSizeText.setVisibility(View.GONE);
                new Thread(new CacheClearRunnable(this)).start();
                break;
            case R.id.check_feedback:
                FeedbackLauncher.openFeedback(this);
                break;
            case R.id.check_upgrade:
                // The badge is hidden before the update dialog opens; a later check result can
                // show it again.
                badgeView.setVisibility(View.GONE);
                upgradeManager.showUpdateDialog();
                break;
            case R.id.check_advance:
                Intent advanceIntent = new Intent(this, AdvancedSettingActivity.class);
                startActivity(advanceIntent);
                break;
            case R.id.check_about:
                DebugLog.debug("ConfigActivity", "config_about");
                Intent intent = new Intent(this, ConfigAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.check_share:
                Intent shareIntent = new Intent(context, ShareActivity.class);
                LogBiz.getInstance(context).sendClickLog(null, "mine/set", "2");
                startActivity(shareIntent);
                break;
            // Shows the clear-cache confirmation, then logs click code 13 under mine/set.
            case R.id.config_logout:
                showClearCacheDialog();

                LogBiz.getInstance(this).sendClickLog(null, "mine/set", "13");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_config);
        setTheme(android.R.style.Theme_Holo_Light);
        // Assigned early because refreshCacheSize, the dialogs and the share tap read context.
        this.context = this;
        initStatusBar();
        // The handler exists before any update callback can post to it.
        initHandler();
        initViews();
        // bindListeners needs actionButton from initViews, so this order matters.
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CloseEvent event) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ConfigActivity");
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, "ConfigActivity");

        LogBiz.getInstance(this).stopPvLog("mine/set");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the cache size and the button state are recomputed each time
        // the screen returns.
        this.refreshCacheSize();
        MobclickAgent.onPageStart("ConfigActivity");
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, "ConfigActivity");
        LogBiz.getInstance(this).startPvLogSimple("mine/set");
    }
}
