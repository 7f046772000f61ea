/*
 * Hosts three bottom tabs (home TabFragment, wifi WifiFragment, mine MineFragment) and switches
 * between them. Each switch hides the current fragment, then adds or shows the chosen one in a
 * single transaction held in mTransaction. OilManager status and progress callbacks are posted
 * through handler to ProgressUpdateTask, ShowProgressTask and ResetProgressTask. Those tasks read
 * the package-visible progress views and the static progressEnabled. EventBus events drive the
 * portal login tips, the home badge and the auto-install prompt. Setup happens in onCreate, the
 * first tab and first-run tips appear on the first onResume, and listeners are removed in
 * onDestroy.
 */
package tv.brivato.android.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import tv.brivato.android.R;
import tv.brivato.android.auth.AuthResultEvent;
import tv.brivato.android.auth.PortalAuth;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.components.oil.OilStateListener2;
import tv.brivato.android.components.oil.OilStatusListener;
import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.components.tab.TabFragment;
import tv.brivato.android.entities.oil.aidl.TotalProgress;
import tv.brivato.android.main.mine.MineFragment;
import tv.brivato.android.main.mine.activity.DownloadActivity;
import tv.brivato.android.main.update.UpdateListener;
import tv.brivato.android.main.update.UpdateManager;
import tv.brivato.android.main.wifi.WifiFragment;
import tv.brivato.android.modules.event2.BooleanFlag;
import tv.brivato.android.modules.event.oil.OilEntryHolder;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.network.wifi.WifiController;
import tv.brivato.android.network.wifi.WifiList;
import tv.brivato.android.network.wifi.WifiState;
import tv.brivato.android.network.wifi.listener.WifiListListener;
import tv.brivato.android.utils.DateUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * @des 程序主窗体
 */
public class MainActivity extends FragmentActivity implements
        View.OnClickListener, OilStateListener2, OilStatusListener,
        UpdateListener, WifiListListener {
    private ImageView wifiIcon;
    private ImageView mineIcon;
    private ImageView homeIcon;
    private ImageView homeBadge;
    private TextView homeLabel, mineLabel, wifiLabel;
    private RelativeLayout homeTab, wifiTab, mineTab, downloadLayout, tipLayout;
    /**
     * Package-visible so the progress tasks posted to handler can write these views directly.
     */
    TextView speedText, unitText;
    RelativeLayout progressLayout;
    /**
     * Asked in insertion order by onBackPressed; an entry stays until removeBackInterceptor is
     * called with the same object.
     */
    private List<BackInterceptor> backInterceptors = new ArrayList<>();

    private TabFragment tabFragment;
    private WifiFragment wifiFragment;
    private Fragment mineFragment;
    private FragmentManager fragmentManager;
    private UpdateManager updateManager;
    /**
     * Created in onCreate before the OilManager listeners are added, because their callbacks post
     * to it.
     */
    public MainHandler handler;

    private Context appContext;
    private WifiController wifiManager;

    private String fromAction;
    /**
     * True while homeBadge is visible; set by an OilEntryHolder event and cleared when the home
     * tab is shown by a click or on return from the download screen.
     */
    private boolean hasNewBadge;
    /**
     * 启动时显示的tab
     */
    private int tabType;

    private PortalAuth tipDialog;

    /**
     * Shown while waiting for the delayed jump to registration; dismissed by auth status 0 or 3,
     * or by onNewIntent once WifiState.authFinished is set.
     */
    private Dialog waitDialog;
    private HeadView headView;
    /**
     * Lets onResume show the first tab and the first-run tips only once.
     */
    private boolean firstLaunch = true;
    /**
     * Read by the BooleanFlag handler, so the auto-install prompt appears only between onStart and
     * onStop.
     */
    private boolean started;//activity当前是否处于可见状态

    /**
     * 如果为true，表示可以展示下载进度
     */
    static boolean progressEnabled = true;
    /**
     * Null until showSelectedTab or a tab click sets it; hidden at the start of every tab switch.
     */
    private Fragment currentFragment;//当前的界面
    /**
     * 是否从下载界面返回
     */
    private static boolean returningFromDownload = false;

    /**
     * Copies the drawable's bitmap into imageView; the cast requires each id passed here to
     * resolve to a BitmapDrawable.
     */
    private void setTabIcon(int id, ImageView imageView) {
        Drawable drawableInfo = getResources().getDrawable(id);
        if (drawableInfo != null) {
            imageView.setImageBitmap(((BitmapDrawable) drawableInfo).getBitmap());
        }
    }

    /**
     * Resets all three tabs to normal icons and grey labels, then highlights only the tab whose
     * icon equals clickedTab. The wifi label turns ThemeRed, while home and mine turn ThemeBase.
     */
    private void updateTabStyles(ImageView clickedTab) {
        setTabIcon(R.drawable.bottom_icon_home_normal, homeIcon);
        setTabIcon(R.drawable.bottom_icon_wifi_normal, wifiIcon);
        setTabIcon(R.drawable.bottom_icon_mine_normal, mineIcon);

        // 重置tab的状态：文字颜色可点击状态
        homeLabel.setTextColor(getResources().getColor(R.color.Grey));
        wifiLabel.setTextColor(getResources().getColor(R.color.Grey));
        mineLabel.setTextColor(getResources().getColor(R.color.Grey));

        if (clickedTab.equals(homeIcon)) {
            setTabIcon(R.drawable.bottom_icon_home_press, homeIcon);
            homeLabel.setTextColor(getResources().getColor(R.color.ThemeBase));
        }

        if (clickedTab.equals(wifiIcon)) {
            setTabIcon(R.drawable.bottom_icon_wifi_press, wifiIcon);
            wifiLabel.setTextColor(getResources().getColor(R.color.ThemeRed));
        }
        if (clickedTab.equals(mineIcon)) {
            setTabIcon(R.drawable.bottom_icon_mine_press, mineIcon);
            mineLabel.setTextColor(getResources().getColor(R.color.ThemeBase));
        }
    }

    /**
     * Begun by hideCurrentFragment, showSelectedTab or the download click, then committed once the
     * target fragment has been added and shown.
     */
    private FragmentTransaction mTransaction;

    /**
     * Decides what the user sees after start-up from the static WifiState fields; isReturnActivity
     * is true when called again after an auth result.
     */
    private void showFirstRunTips(boolean isReturnActivity) {
        // Portal present, not logged in, and an auth type set: run a portal check.
        if (WifiState.portalState == 1 && WifiState.loginState == 0 && WifiState.authType != 0) {
            DebugLog.verbose("MainActivity", "isFirst1");
            tipDialog = new PortalAuth(appContext);
            tipDialog.checkPortal("");
        }

        // Portal present and logged in: the steps below depend on loginFlag and needLogin.
        if (WifiState.portalState == 1 && WifiState.loginState == 1 && WifiState.authType != 0) {
            DebugLog.verbose("MainActivity", "isFirst2");
            DebugLog.error("flag=" + WifiState.loginFlag, "login=" + WifiState.loginState);
            // Without loginFlag, the wait dialog and tip layout stay up until the registration
            // screen opens 3000 ms later or an auth result clears them.
            if (!WifiState.loginFlag) {
                // 3秒后跳转到注册验证界面
                Timer timer = new Timer();
                // The task runs on the Timer's own thread, not the UI thread.
                timer.schedule(new RegisterJumpTask(this), 3000);
                /*等待框*/
                waitDialog = DialogHelper.createDialog(this);
                waitDialog.show();
                tipLayout.setVisibility(View.VISIBLE);
            }
            // The true argument from the auth-result path skips this second portal check.
            if (WifiState.needLogin && !isReturnActivity) {
                tipDialog = new PortalAuth(appContext);
                tipDialog.checkPortal("");
            }
        }

    }

    /**
     * Checks for updates only on a standard network; the activity, which implements
     * UpdateListener, is passed to init.
     */
    private void initUpdateManager() {
        boolean standNetwork = NetworkUtils.isStandardNetwork(appContext);
        updateManager = UpdateManager.getInstance();
        updateManager.init(this);
        if (standNetwork) {// 检测版本更新
            updateManager.checkUpdate();
        }
    }

    /**
     * The listener is added before the scan starts, and a scan starts only if Wi-Fi is already on.
     */
    private void initWifiManager() {
        DebugLog.verbose("MainActivity", "find wifi");
        wifiManager = WifiController.getInstance(this);
        wifiManager.addWifiListener(this);// 增加wifi扫描结果监听
        boolean wifiOpen = wifiManager.isWifiEnabled();
        if (wifiOpen) {
            DebugLog.verbose("MainActivity", "wifi is open");
            wifiManager.startScan();
        }
    }

    /**
     * 读取主tab
     */
    private void readTabType() {
        Intent intent = getIntent();
        // Defaults to 2, the wifi tab, when the launching intent has no main_tab extra.
        tabType = intent.getIntExtra("main_tab", 2);
    }

    /**
     * Binds the views and makes this activity the click listener for the three tabs and the
     * download entry. It must run before any event handler or progress task touches these views.
     */
    private void initViews() {
        DebugLog.verbose("MainActivity", "init(), mTabType=" + tabType);
        headView = (HeadView) findViewById(R.id.head_layout);
        fragmentManager = getSupportFragmentManager();
        homeTab = (RelativeLayout) findViewById(R.id.home_tab);
        mineTab = (RelativeLayout) findViewById(R.id.mine_tab);
        wifiTab = (RelativeLayout) findViewById(R.id.wifi_tab);
        downloadLayout = (RelativeLayout) findViewById(R.id.download_layout);
        homeBadge = (ImageView) findViewById(R.id.main_new_badge);
        homeIcon = (ImageView) findViewById(R.id.main_icon_home);
        wifiIcon = (ImageView) findViewById(R.id.main_icon_wifi);
        mineIcon = (ImageView) findViewById(R.id.main_icon_mine);
        homeLabel = (TextView) findViewById(R.id.main_label_home);
        wifiLabel = (TextView) findViewById(R.id.main_label_wifi);
        mineLabel = (TextView) findViewById(R.id.main_label_mine);
        homeTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        wifiTab.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);

        progressLayout = (RelativeLayout) findViewById(R.id.download_progress_layout);
        speedText = (TextView) findViewById(R.id.mine_download_progress_tv);
        unitText = (TextView) findViewById(R.id.mine_download_progress_unit_tv);
        tipLayout = (RelativeLayout) findViewById(R.id.main_tip_layout);
    }

    /**
     * Shows the tab chosen by tabType: 1 is home, 2 is wifi and 3 is mine. The previous fragment
     * is hidden. The chosen one is created and added on first use, and an existing wifi fragment
     * is sent back to its list. The icon highlight falls back to wifi when tabType matches no
     * case.
     */
    private void showSelectedTab() {
        mTransaction = fragmentManager.beginTransaction();
        ImageView view = wifiIcon;
        if (currentFragment != null) {
            mTransaction.hide(currentFragment);
        }
        switch (tabType) {
            case 1:
                if (tabFragment == null) {
                    tabFragment = new TabFragment();
                    mTransaction.add(R.id.content, tabFragment);
                }
                view = homeIcon;
                currentFragment = tabFragment;
                break;
            case 2:
                if (wifiFragment == null) {
                    wifiFragment = new WifiFragment();
                    mTransaction.add(R.id.content, wifiFragment);
                } else {
                    wifiFragment.returnToOilList();
                }
                view = wifiIcon;
                currentFragment = wifiFragment;
                break;
            case 3:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    mTransaction.add(R.id.content, mineFragment);
                }
                view = mineIcon;
                currentFragment = mineFragment;
                break;
        }
        mTransaction.show(currentFragment);
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the risk of losing that state.
        mTransaction.commitAllowingStateLoss();
        updateTabStyles(view);
    }

    /**
     * 设置状态栏
     */
    private void setupStatusBar() {
        // The translucent status flag exists from API 19; the tint manager then paints the bar
        // with the tab background colour.
        if (Build.VERSION.SDK_INT >= 19) {// 设置状态栏透明
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.TabBackground));
    }

    /**
     * Begins a new transaction and hides the current fragment on it; the caller adds, shows and
     * commits on that same mTransaction.
     */
    public void hideCurrentFragment() {
        mTransaction = fragmentManager.beginTransaction();
        mTransaction.hide(currentFragment);
    }

    @Override
    public void onUpdateAvailable(int type) {
        DebugLog.verbose("MainActivity", "have update, type=" + type);
        String lastDate = GlobalConfig.getInstance(this).getString(
                "update_time", "");
        String nowDate = DateUtil.formatDay(System.currentTimeMillis());
        if (type == 3) {
            updateManager.showUpdateDialog();
        } else if (type == 1) {
            if (lastDate.equals(nowDate)) {// 今天已经提示过
                return;
            }
            updateManager.showUpdateDialog();
        }
        GlobalConfig.getInstance(this).putString("update_time", nowDate);// 更新时间
    }

    @Override
    public void onUpdateError() {
        DebugLog.verbose("MainActivity", "update false");
        finish();
    }

    @Override
    public void onUpdateCancelled() {
    }

    @Override
    public void onNoUpdate() {
        DebugLog.verbose("MainActivity", "no update");
    }

    @Override
    public void onScanned(WifiList wifiList) {
    }


    @Override
    public void onTotalProgress(final TotalProgress totalprogress) {
        handler.post(new ProgressUpdateTask(this, totalprogress));
    }

    public void addBackInterceptor(BackInterceptor backInterceptor) {
        // Duplicates are kept, so an interceptor added twice is asked twice.
        backInterceptors.add(backInterceptor);
    }

    public HeadView getHeadView() {
        return headView;
    }

    @Override
    public void onOilStarted() {
        // Shows the progress bar without checking progressEnabled.
        handler.post(new ShowProgressTask(this));
    }

    DialogCallback installCallback = new InstallChoiceListener(this);

    public void removeBackInterceptor(BackInterceptor backInterceptor) {
        // List.remove drops only the first matching entry.
        backInterceptors.remove(backInterceptor);
    }

    @Override
    public void onBackPressed() {
        // The first interceptor returning true consumes the key, and the rest are not asked. With
        // none registered or none intercepting, the default back handling runs.
        for (BackInterceptor interceptor : backInterceptors) {
            if (interceptor.shouldInterceptBack()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onOilStopped() {
        // Hides the bar and resets its text to zero speed.
        handler.post(new ResetProgressTask(this));
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onUpdateStart() {
    }

    /**
     * Each tab click follows one pattern: hide the current fragment, create and add the target on
     * first use, mark it current, restyle the tabs and show it. The transaction is committed once
     * at the end.
     */
    @Override
    public void onClick(View v) {
        DebugLog.verbose("MainActivity", "onClick,id=" + v.getId());
        switch (v.getId()) {
            case R.id.home_tab:
                /*隐藏当前Fragment*/
                hideCurrentFragment();
                if (tabFragment == null) {
                    tabFragment = new TabFragment();
                    mTransaction.add(R.id.content, tabFragment);
                }
                currentFragment = tabFragment;
                updateTabStyles(homeIcon);
                /*显示当前的Fragment*/
                mTransaction.show(tabFragment);
                // 隐藏小红点
                if (hasNewBadge) {
                    hasNewBadge = false;
                    homeBadge.setVisibility(View.GONE);
                    // Clearing the badge also resets the home adapter's fragments, when that
                    // adapter exists.
                    TabFragment fragment = tabFragment;
                    if (fragment == null) {
                        DebugLog.error("MainActivity", "tabFragment is null");
                    } else if (fragment.getAdapter() == null) {
                        DebugLog.error("MainActivity",
                                "tabFragment.getTabTitleAdapter() is null");
                    } else {
                        fragment.getAdapter().resetFragments();
                    }
                }
                // The progress bar stays off on the home and mine tabs; ProgressUpdateTask checks
                // this flag before showing it.
                progressEnabled = false;
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    progressLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.wifi_tab:
                hideCurrentFragment();
                if (wifiFragment == null) {
                    wifiFragment = new WifiFragment();
                    mTransaction.add(R.id.content, wifiFragment);
                } else {
                    /*返回WiFi列表页*/
                    wifiFragment.returnToOilList();
                }
                currentFragment = wifiFragment;
                updateTabStyles(wifiIcon);
                /*显示当前Fragment*/
                mTransaction.show(wifiFragment);
                // Re-enables the bar, which reappears on the next progress update rather than at
                // once.
                progressEnabled = true;
                break;
            case R.id.mine_tab:
                hideCurrentFragment();
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    mTransaction.add(R.id.content, mineFragment);
                }
                currentFragment = mineFragment;
                updateTabStyles(mineIcon);
                mTransaction.show(mineFragment);
                progressEnabled = false;
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    progressLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.download_layout://进入下载界面
                // Begins an empty transaction, so the commit at the end of the method acts on a
                // new one rather than on the last tab switch.
                mTransaction = fragmentManager.beginTransaction();
                // Tells onResume to show the current fragment again when the download screen
                // closes.
                returningFromDownload = true;
                Map<String, String> map = new HashMap<String, String>();
                map.put("channel", MainActivity.class.getSimpleName());
                // The same click event, with channel set to this class name, goes to both
                // analytics services.
                MobclickAgent.onEvent(appContext, "clickdownload", map);
                TCAgent.onEvent(appContext,
                        "clickdownload", "下载列表的点击", map);
                startActivity(new Intent(appContext, DownloadActivity.class));
                break;
            default:
                break;
        }
        // The single commit shared by every tab case above.
        mTransaction.commitAllowingStateLoss();
    }

    /**
     * Order matters here: handler is created before the OilManager listeners that post to it. The
     * views are also found before EventBus registration, because the event handlers use homeBadge
     * and tipLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = MainActivity.this;
        handler = new MainHandler(this, this);
        setContentView(R.layout.activity_main);
        setupStatusBar();
        readTabType();
        initViews();
        initWifiManager();
        initUpdateManager();
        EventBus.getDefault().register(this);

        // This activity takes both status and progress callbacks; onDestroy removes both.
        OilManager.getInstance(this).addStatusListener(this);
        OilManager.getInstance(this).addProgressListener(this);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Push is enabled here and disabled in onDestroy.
        mPushAgent.enable();
        PushAgent.getInstance(this).onAppStart();
        mPushAgent.setDebugMode(false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, the wifi listener and both OilManager listeners, then
        // disables push.
        EventBus.getDefault().unregister(this);
        wifiManager.removeWifiListener(this);
        OilManager.getInstance(this).removeStatusListener(this);
        OilManager.getInstance(this).removeProgressListener(this);
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.disable();
        super.onDestroy();
    }

    /**
     * Status 0 or 3 clears the wait dialog and tip and shows a toast. Status 1 toasts success when
     * loginState is 0, then falls through to status 2. Status 2 clears loginFlag and reruns
     * showFirstRunTips(true) when needLogin is set. With loginFlag now false, that path can
     * schedule the registration jump again.
     */
    public void onEventMainThread(AuthResultEvent authResultEvent) {
        DebugLog.verbose("MainActivity", "onEventMainThread,");
        switch (authResultEvent.getStatus()) {
            case 0:
            case 3:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                if (tipLayout.getVisibility() == View.VISIBLE) {
                    tipLayout.setVisibility(View.GONE);
                }
                ToastUtil.showToast(appContext, appContext.getResources()
                        .getString(R.string.regist_and_jump));
                break;
            case 1:
                if (WifiState.loginState == 0) {
                    ToastUtil.showToast(appContext,
                            appContext.getResources().getString(
                                    R.string.regist_and_jump_success));
                }
                // 继续执行下一个分支
            case 2:
                if (WifiState.needLogin) {
                    WifiState.loginFlag = false;
                    showFirstRunTips(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Repeated events while the badge is already shown change nothing.
     */
    public void onEventMainThread(OilEntryHolder entry) {
        if (!hasNewBadge) {
            hasNewBadge = true;
            homeBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only while the activity is started and the flag is still false. Setting the flag to
     * true marks this event object as handled for any later check, and the user's answer goes to
     * installCallback.
     */
    public void onEventMainThread(BooleanFlag choice) {
        DebugLog.verbose("MainActivity", "onEventMainThread RemindAutoInstallEvent");
        // 仅在界面可见且尚未提示时弹出自动安装提示
        if (!choice.getFlag() && started) {
            choice.setFlag(true);
            DialogHelper.showPopupConfirm(this,
                    R.string.remind_auto_install_content,
                    R.string.remind_auto_install_consent,
                    R.string.remind_auto_install_ignore_task,
                    installCallback);
        }
    }

    /**
     * The from extra picks the reaction. "register" shows the tab from tabType again, which was
     * read from the launching intent, and "success" shows the success toast. Separately, once
     * WifiState.authFinished is set, the wait dialog and tip are cleared.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromAction = intent.getStringExtra("from");
        if (!TextUtils.isEmpty(fromAction) && "register".equals(fromAction)) {
            showSelectedTab();
        }
        if (WifiState.authFinished) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if (tipLayout.getVisibility() == View.VISIBLE) {
                tipLayout.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(fromAction) && "success".equals(fromAction)) {
            ToastUtil.showToast(appContext, appContext.getResources().getString(
                    R.string.regist_and_jump_success));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, "MainActivity");
    }


    /**
     * Analytics page tracking starts here and ends in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.error("device_token", "device_token="
                + UmengRegistrar.getRegistrationId(this));
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, "MainActivity");
        // Runs on the first resume only, showing the tab before the first-run tips.
        if (firstLaunch) {
            showSelectedTab();
            firstLaunch = false;
            showFirstRunTips(false);
        }
        // After the download screen closes, the current fragment is shown again. In the home case,
        // a pending badge is also cleared, as a home tab click would do.
        if (MainActivity.returningFromDownload) {
            if (currentFragment == wifiFragment) {
                mTransaction.show(wifiFragment);
            } else if (currentFragment == mineFragment) {
                mTransaction.show(mineFragment);
            } else {
                mTransaction.show(tabFragment);
                // 隐藏小红点
                if (hasNewBadge) {
                    hasNewBadge = false;
                    homeBadge.setVisibility(View.GONE);
                    TabFragment fragment = tabFragment;
                    if (fragment == null) {
                        DebugLog.error("MainActivity", "tabFragment is null");
                    } else if (fragment.getAdapter() == null) {
                        DebugLog.error("MainActivity",
                                "tabFragment.getTabTitleAdapter() is null");
                    } else {
                        fragment.getAdapter().resetFragments();
                    }
                }
            }
            // Reset so later resumes skip this block.
            returningFromDownload = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Gates the auto-install prompt in the BooleanFlag handler.
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }
}
