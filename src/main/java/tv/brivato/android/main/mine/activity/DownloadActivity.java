/*
 * Hosts the download screen: two fragments declared in the layout, an OilEntryFragment and a
 * DownloadFragment, under a header with back and manage buttons and two tabs. It listens to the
 * fragments' edit and selection modes and swaps the header's manage button for a cancel text. The
 * back key leaves those modes before it closes the screen. While started, the activity is
 * registered with EventBus, passes network changes to the oil fragment and raises a one-time
 * confirm dialog for a BooleanFlag event. A popup menu and switchPage start or pause all oil
 * downloads.
 */
package tv.brivato.android.main.mine.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.components.popup.PopupMenu;
import tv.brivato.android.main.mine.oillist.DownloadFragment;
import tv.brivato.android.main.mine.oillist.OilEntryFragment;
import tv.brivato.android.main.mine.oillist.OnEditModeListener;
import tv.brivato.android.main.mine.oillist.OnSelectionChangedListener;
import tv.brivato.android.modules.event2.BooleanFlag;
import tv.brivato.android.modules.event2.ComponentBox;
import tv.brivato.android.modules.log.DebugLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class DownloadActivity extends FragmentActivity implements OnEditModeListener, OnSelectionChangedListener {

    /**
     * Both fragments are looked up from the layout in onCreate and are used without null checks by
     * the back key, event and page handlers.
     */
    OilEntryFragment oilFragment;
    DownloadFragment downloadFragment;

    public HeadView headView;
    FragmentManager fragmentManager;
    /**
     * Set to the oil fragment in onCreate.
     */
    Fragment currentFragment;

    private LinearLayout tabLeft;
    private LinearLayout tabRight;

    TextView tabLeftText;
    TextView tabRightText;

    View tabLeftIndicator;
    View tabRightIndicator;

    protected PopupMenu menu;

    /**
     * Created at construction with this activity; it handles taps on both tabs.
     */
    View.OnClickListener tabClickListener = new DownloadTabClickListener(this);

    /**
     * Callback for the confirm dialog raised by a BooleanFlag event.
     */
    DialogCallback confirmCallback = new InstallSettingCallback(this);

    final void closeActivity() {
        finish();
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
     * 1 starts the oil fragment's downloads and 2 pauses all of them; other values do nothing.
     * These are the same values the popup menu gives its two items.
     */
    protected void switchPage(int newPosition) {
        switch (newPosition) {
            case 1:
                oilFragment.startDownload();
                break;
            case 2:
                oilFragment.pauseAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
        // Only entering a mode changes the header here; leaving it does nothing in this method.
        if (editMode) {
            headView.setRightOneBtnGone();
            headView.setRightText(getResources().getString(R.string.cancel), new OilEntryEditCancelListener(this));
        }
    }

    public void initViews() {
        // 设置页面的标题
        headView.setTitle(getResources().getString(R.string.download_manager));
        // 左上角返回事件
        headView.setLeftBtn(R.drawable.mine_button_back, new BackHeadListener(this));
        // The right text is hidden at first; the edit and selection callbacks later replace the
        // manage button with it.
        headView.setRightTextGone();
        headView.setRightOneBtn(R.drawable.mine_button_manage_n, new HeadEditListener(this));

        tabLeft = (LinearLayout) findViewById(R.id.download_tab_left);
        tabRight = (LinearLayout) findViewById(R.id.download_tab_right);
        tabLeftText = (TextView) findViewById(R.id.download_tab_left_caption);
        tabRightText = (TextView) findViewById(R.id.download_tab_right_caption);
        tabLeftIndicator = findViewById(R.id.download_tab_left_line);
        tabRightIndicator = findViewById(R.id.download_tab_right_line);

        tabRight.setOnClickListener(tabClickListener);
        tabLeft.setOnClickListener(tabClickListener);

        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onSelectionChanged(boolean selectionMode) {
        // Mirrors onEditModeChanged for the download fragment's selection mode, with its own
        // cancel listener.
        if (selectionMode) {
            headView.setRightOneBtnGone();
            headView.setRightText(getResources().getString(R.string.cancel),
                    new DownloadEditCancelListener(this));
        }
    }


    public void initSubHomeMoreMenu(View view) {

        // The menu is built once on first use and reused; later calls only show it anchored to the
        // given view.
        if (menu == null) {
            menu = new PopupMenu(this, 2);
            // 添加item
            menu.addItem(getString(R.string.download_list_item), 1);
            menu.addItem(getString(R.string.selected_list_item), 2);
            menu.setOnItemSelectListener(new DownloadPopupMenuListener(this));
        }
        menu.show(view);
    }

    @Override
    public void onBackPressed() {
        // Edit mode is checked before selection mode, so one back press leaves at most one mode;
        // the screen closes only when neither is active.
        if (oilFragment.isEditMode()) {
            // 退出编辑模式
            oilFragment.exitEditMode();
        } else if (downloadFragment.isSelectionMode()) {
            // 退出选够模式
            downloadFragment.exitSelectionMode();
        } else {
            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_download);

        initStatusBar();

        // The fragments come from the layout, so setContentView must run first.
        oilFragment = (OilEntryFragment) getSupportFragmentManager()
                .findFragmentById(R.id.download_oil_fragment);

        downloadFragment = (DownloadFragment) getSupportFragmentManager()
                .findFragmentById(R.id.download_oil_download_fragment);

        headView = (HeadView) findViewById(R.id.details_head_review);
        currentFragment = oilFragment;

        // initViews dereferences headView, which is found just above.
        initViews();
    }

    /**
     * Any ComponentBox event (a network change) re-marks the oil fragment's entries by network.
     */
    public void onEventMainThread(ComponentBox event) {
        oilFragment.onNetworkChanged();
    }

    public void onEventMainThread(BooleanFlag event) {

        DebugLog.verbose("DownloadActivity", "onEventMainThread RemindAutoInstallEvent");
        // The flag is set before the dialog shows, so the same event object raises the dialog at
        // most once here.
        if (!event.getFlag()) {

            event.setFlag(true);
            DialogHelper.showPopupConfirm(
                    this,
                    R.string.dialog_title,
                    R.string.dialog_confirm,
                    R.string.used_as_log_text,
                    confirmCallback
            );
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DownloadActivity");
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, "DownloadActivity");
        LogBiz.getInstance(this).stopPvLog("downlist");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DownloadActivity");
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, "DownloadActivity");
        LogBiz.getInstance(this).startPvLogSimple("downlist");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // screen is visible.
        EventBus.getDefault().register(this);

        // The oil fragment's entries are brought up to date with the network each time the screen
        // starts, covering changes that arrived while unregistered.
        oilFragment.updateEntriesByNetwork();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
