/*
 * Drives the mine tab: a login row, entries for downloads, history, favorites and settings, a
 * hotspot share entry with a one-time NEW badge, and a storage bar. initViews binds the views,
 * registers with HotSpotManager and EventBus, and starts the hotspot service; onDestroy undoes
 * both registrations. Hotspot callbacks record whether a server is running and post message 1 or 2
 * to MineHandler, and the share click uses that flag to pick the screen to open. Storage-volume
 * events, and each time the tab is shown, start a StorageProgressTask on a new thread, while
 * page-view and analytics logging start and stop with visibility.
 */
package tv.brivato.android.main.mine;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.MarqueeTextView;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.main.MainActivity;
import tv.brivato.android.main.fragment.MainBaseFragment;
import tv.brivato.android.main.login.LoginStore;
import tv.brivato.android.main.login.activity.RegistVerifyActivity;
import tv.brivato.android.main.mine.activity.ConfigActivity;
import tv.brivato.android.main.mine.activity.DownloadActivity;
import tv.brivato.android.main.mine.activity.MineFavoriteActivity;
import tv.brivato.android.main.mine.activity.MineHistoryActivity;
import tv.brivato.android.main.mine.hotspot.HotSpotListener;
import tv.brivato.android.main.mine.hotspot.activity.HotSpotSelectActivity;
import tv.brivato.android.main.mine.hotspot.activity.PhoneShareApkActivity;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.events.storage.VolumeRemovedEvent;
import tv.brivato.android.modules.events.storage.VolumeMountedEvent;
import tv.brivato.android.modules.hotspot.manager.HotSpotManager;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.wifi.WifiController;
import tv.brivato.android.network.wifi.WifiState;

public class MineFragment extends MainBaseFragment implements View.OnClickListener, HotSpotListener {

    /**
     * Data
     */
    private DisplayImageOptions imageOptions;
    /**
     * True after a server or access point start callback and false after either close callback;
     * openShareActivity reads it.
     */
    private boolean serverRunning;
    private View rootView2;

    /**
     * Layout
     */
    private RelativeLayout loginLayout;
    private RelativeLayout hotSpotLayout;
    private Button loginButton;
    private MarqueeTextView loginNameText;
    private ImageView loginIcon;
    /**
     * The storage fields are package-private, so other classes in this package can reach them; in
     * this class only storageView and the two labels are bound.
     */
    StorageCapacityView storageView;
    ProgressItem usedStorageItem;
    ProgressItem freeStorageItem;
    TextView storageUsedText;
    TextView storageFreeText;
    TextView shareLabel;
    private ImageView shareNewBadge;    //NEW标签

    /**
     * Context of the inflated view, kept for the analytics calls and for the unregistering in
     * onDestroy.
     */
    Context hostContext;
    MineHandler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.my_share;
    }

    @Override
    protected void initViews(View parent, Context context) {
        // rootView2 keeps the parent view; the work is done by the private overload below.
        rootView2 = parent;
        initViews(parent);
    }

    @Override
    public void onServerStarted(String ip) {
        DebugLog.verbose("MineFragment", "serverStarted");
        // Message 1 is sent for both the server start and the access point start; message 2 is
        // sent for both close callbacks.
        handler.sendEmptyMessage(1);
        serverRunning = true;
    }

    public void initImageOptions() {
        // Empty or failed avatar loads show the default user icon, drawn with
        // RoundedBitmapDisplayer(60) corners.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_user)
                .showImageOnFail(R.drawable.icon_default_user).displayer(new RoundedBitmapDisplayer(60))
                .build();
    }

    @Override
    public void onApStarted(String ip) {
        DebugLog.verbose("MineFragment", "startApServerSuccess");
        handler.sendEmptyMessage(1);
        serverRunning = true;
    }

    @Override
    public void onApOpenFailed() {
    }

    @Override
    public void onServerClosed() {
        DebugLog.verbose("MineFragment", "serverClosed");
        handler.sendEmptyMessage(2);
        serverRunning = false;
    }

    @Override
    public void onApClosed() {
        DebugLog.verbose("MineFragment", "ap 或服务被关闭");
        handler.sendEmptyMessage(2);
        serverRunning = false;
    }

    private void initViews(View view) {
        // hostContext is set first because onDestroy and the click analytics use it. The handler
        // is created before registerListeners, so hotspot callbacks that arrive after registration
        // can send messages to it.
        this.hostContext = view.getContext();
        setupHeadView();
        initImageOptions();
        handler = new MineHandler(this);
        loginLayout = (RelativeLayout) view.findViewById(R.id.mine_login_layout);
        // The login row is clickable only while no user is logged in.
        loginLayout.setEnabled(!LoginStore.getUserInfo().isLoggedIn());
        loginIcon = (ImageView) loginLayout.findViewById(R.id.mine_user_icon);
        loginNameText = (MarqueeTextView) loginLayout.findViewById(R.id.mine_user_text);
        storageView = (StorageCapacityView) view.findViewById(R.id.capacity_view);
        storageUsedText = (TextView) view.findViewById(R.id.capacity_left);
        storageFreeText = (TextView) view.findViewById(R.id.capacity_right);
        shareNewBadge = (ImageView) view.findViewById(R.id.my_share_hostpot_new);
        shareLabel = (TextView) view.findViewById(R.id.share_indicator);
        hotSpotLayout = (RelativeLayout) view.findViewById(R.id.my_share_hostpot);

        loginButton = (Button) view.findViewById(R.id.phone_number_text);

        loginLayout.setOnClickListener(this);
        view.findViewById(R.id.mine_download_layout).setOnClickListener(this);
        view.findViewById(R.id.mine_watched_layout).setOnClickListener(this);
        view.findViewById(R.id.mine_favorite_layout).setOnClickListener(this);
        view.findViewById(R.id.mine_settings_layout).setOnClickListener(this);
        view.findViewById(R.id.my_share_hostpot).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Listeners are registered before updateShareBadge starts and binds the hotspot service.
        registerListeners();
        updateShareBadge();
    }

    private void setupHeadView() {
        MainActivity mainHost = (MainActivity) getActivity();
        HeadView headView = mainHost.getHeadView();
        headView.setTitle(getResources().getString(R.string.mine_tab_title));
        headView.setRightOneBtnGone();
        headView.setRightTwoBtnGone();
        headView.setRightThreeBtnGone();
        headView.setLeftBtnGone();
    }

    //更新登录状态
    private void updateLoginState() {
        // Verified, or connected over mobile data, shows the change-user text; otherwise the
        // verify text is shown and the name and avatar are reset to their defaults.
        if (WifiState.isVerified || (WifiState.isConnected && WifiState.networkType == ConnectivityManager.TYPE_MOBILE)) {
            loginButton.setText(R.string.user_change);
        } else {
            loginButton.setText(R.string.user_verify);
            loginNameText.setText("");
            loginIcon.setImageResource(R.drawable.icon_default_user);
        }
    }

    private void registerListeners() {
        HotSpotManager manager = HotSpotManager.getInstance(getActivity());
        manager.registerHotSpotListener(this);
        EventBus.getDefault().register(this);
    }

    private void onShareNewClicked() {
        openShareActivity();
    }

    private void updateShareBadge() {
        GlobalConfig config = GlobalConfig.getInstance(getActivity());
        // The flag defaults to true, so the NEW badge shows until openShareActivity first stores
        // false.
        boolean shouldShow = config.getBoolean("show_new_at_share_app", true);
        if (shouldShow) {
            shareNewBadge.setVisibility(View.VISIBLE);
        } else {
            shareNewBadge.setVisibility(View.GONE);
        }
        HotSpotManager manager = HotSpotManager.getInstance(getActivity());
        manager.startAndBindService();
    }

    private void openShareActivity() {
        // The badge is hidden and the stored flag is cleared on every open, so the badge does not
        // come back once tapped.
        shareNewBadge.setVisibility(View.GONE);
        // 更新存储去掉标签的状态
        GlobalConfig config = GlobalConfig.getInstance(getActivity());
        config.putBoolean("show_new_at_share_app", false);

        Intent intent = null;
        // With a server already running, the share screen opens directly; otherwise
        // HotSpotSelectActivity is opened.
        if (serverRunning) {
            intent = new Intent(getActivity(), PhoneShareApkActivity.class);
        } else {
            intent = new Intent(getActivity(), HotSpotSelectActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only cases that set intent start an activity at the end; the share and favorite rows
        // start their screens themselves, and the login button opens registration only while
        // WifiState is not verified. Each case also sends a click log with its own code, for
        // example "4" for the share row.
        Intent intent = null;
        LogBiz logBiz = LogBiz.getInstance(getActivity());
        DebugLog.debug("onClick", "v.getId()=" + v.getId());
        switch (v.getId()) {
            case R.id.phone_number_text:
                if (!WifiState.isVerified) {
                    intent = new Intent(getActivity(), RegistVerifyActivity.class);
                    intent.putExtra("from", "MineFragment");
                }
                logBiz.sendClickLog(null, "mine/index", "1");
                MobclickAgent.onEvent(hostContext, "clicklogin");
                TCAgent.onEvent(getActivity(), "clicklogin");
                break;
            case R.id.mine_download_layout:
                Map<String, String> map = new HashMap<>();
                map.put("channel", "MineFragment");
                MobclickAgent.onEvent(hostContext, "clickdownload", map);
                TCAgent.onEvent(getActivity(), "clickdownload", "下载列表的点击", map);

                intent = new Intent(getActivity(), DownloadActivity.class);
                logBiz.sendClickLog(null, "mine/index", "3");
                break;
            case R.id.my_share_hostpot:
                onShareNewClicked();
                logBiz.sendClickLog(null, "mine/index", "4");
                break;
            case R.id.mine_watched_layout:
                intent = new Intent(getActivity(), MineHistoryActivity.class);
                logBiz.sendClickLog(null, "mine/index", "5");
                break;
            case R.id.mine_favorite_layout:
                MineFavoriteActivity.start(getActivity());
                logBiz.sendClickLog(null, "mine/index", "6");
                break;
            case R.id.mine_settings_layout:
                intent = new Intent(getActivity(), ConfigActivity.class);
                logBiz.sendClickLog(null, "mine/index", "9");
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除HotSpot回调
        HotSpotManager manager = HotSpotManager.getInstance(hostContext);
        manager.unRegisterHotSpotListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Mounting or removing a volume recomputes storage on a new thread rather than on the event's
     * thread.
     */
    public void onEvent(VolumeMountedEvent event) {
        DebugLog.verbose("MineFragment", "onEvent,VolumeMountedEvent");
        new Thread(new StorageProgressTask(this)).start();
    }

    public void onEvent(VolumeRemovedEvent event) {
        DebugLog.verbose("MineFragment", "onEvent,SdcardRemovedEvent");
        new Thread(new StorageProgressTask(this)).start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupHeadView();
            updateLoginState();
            WifiController wifiController = WifiController.getInstance(getActivity());
            wifiController.startScan();
            new Thread(new StorageProgressTask(this)).start();
            LogBiz.getInstance(getActivity()).startPvLogSimple(
                    "mine/index");
        } else {
            //隐藏时统计
            LogBiz.getInstance(getActivity()).stopPvLog(
                    "mine/index");
        }
        DebugLog.verbose("MineFragment", "onHiddenChanged");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogBiz.getInstance(getActivity()).stopPvLog(
                "mine/index");
        MobclickAgent.onPageEnd("MineFragment");
        TCAgent.onPageEnd(getActivity(), "MineFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            setupHeadView();
            updateLoginState();
            new Thread(new StorageProgressTask(this)).start();
            DebugLog.debug("MineFragment", "onResume");
            LogBiz.getInstance(getActivity()).startPvLogSimple(
                    "mine/index");
            MobclickAgent.onPageStart("MineFragment");
            TCAgent.onPageStart(getActivity(), "MineFragment");
        }
    }

    void setBarBackground(int resId) {
        // Changing the background resource can replace the view's padding with the drawable's own,
        // so the old values are read before and set again after. The left padding is used for both
        // sides and the bottom padding for top and bottom: left 24 and bottom 10 give (24, 10, 24,
        // 10).
        int bottom = hotSpotLayout.getPaddingBottom();
        int padding = hotSpotLayout.getPaddingLeft();    //两侧边距一般来说是一样大的
        hotSpotLayout.setBackgroundResource(resId);
        hotSpotLayout.setPadding(padding, bottom, padding, bottom);
    }

}
