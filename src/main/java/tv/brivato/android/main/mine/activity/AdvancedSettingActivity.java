/*
 * Shows three advanced download settings as checkboxes and stores each one in GlobalConfig under
 * immediate_install, auto_delete_apk and phone_storage. onCreate lays out the screen, tints the
 * status bar and binds the views and one shared AdvancedSettingClickListener. It then loads the
 * stored flags, which default to false, and applies them through the setters. Each setter both
 * ticks its checkbox and writes the same value back, so the screen and the preference stay in
 * step. onResume hides the phone storage row when no read volume is found and starts page-view
 * logging, which onPause stops.
 */
package tv.brivato.android.main.mine.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.StorageManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class AdvancedSettingActivity extends Activity {

    CheckBox autoDeleteBox;
    CheckBox phoneStorageBox;
    CheckBox immediateInstallBox;
    private RelativeLayout storageRow;

    private HeadView headView;

    /**
     * Ticks or clears the box to match the value and persists it under auto_delete_apk; the
     * checkbox must be bound first.
     */
    final void setAutoDelete(final boolean checkedChange) {

        if (checkedChange) {
            autoDeleteBox.setChecked(true);
        } else {
            autoDeleteBox.setChecked(false);
        }
        GlobalConfig.getInstance(getApplicationContext()).putBoolean("auto_delete_apk", checkedChange);
    }

    /**
     * Same pattern for immediate_install, logging the new value first; it writes through the
     * activity context rather than the application context.
     */
    final void setImmediateInstall(final boolean checkedChange) {
        DebugLog.verbose("AdvancedSettingActivity", "mImmediateInstall=" + checkedChange);
        if (checkedChange) {
            immediateInstallBox.setChecked(true);
        } else {
            immediateInstallBox.setChecked(false);
        }
        GlobalConfig.getInstance(this).putBoolean("immediate_install", checkedChange);
    }

    /**
     * Hides the phone storage row when findVolume finds no read volume for the false option and
     * shows it otherwise; it runs from onResume, so the check repeats each time the screen
     * returns.
     */
    private void updateStorageRow() {
        StorageManager storageManager = StorageManager.getInstance();
        if (storageManager.findVolume(StorageManager.VolumeOpt.READ, false) == null) {
            storageRow.setVisibility(View.GONE);
        } else {
            storageRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the value into the box and stores it under phone_storage, the flag
     * StorageProgressTask reads when sizing storage.
     */
    final void setPhoneStorage(final boolean checkedChange) {
        if (checkedChange) {
            phoneStorageBox.setChecked(true);
        } else {
            phoneStorageBox.setChecked(false);
        }
        GlobalConfig.getInstance(getApplicationContext()).putBoolean("phone_storage", checkedChange);
    }

    private void initData() {
        DebugLog.debug("AdvancedSettingActivity", "initData...");
        StorageManager.getInstance();

        // Each flag defaults to false when it has never been stored.
        boolean mounted = GlobalConfig.getInstance(getApplicationContext()).getBoolean(
                "phone_storage",
                false
        );
        boolean immediateInstall = GlobalConfig.getInstance(getApplicationContext()).getBoolean(
                "immediate_install",
                false
        );
        boolean autoDelete = GlobalConfig.getInstance(getApplicationContext()).getBoolean(
                "auto_delete_apk",
                false
        );

        setImmediateInstall(immediateInstall);
        setAutoDelete(autoDelete);
        setPhoneStorage(mounted);
    }

    protected void initStatusBar() {
        // The translucent status flag needs API 19; the tint is applied on every level.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.title_bar));
    }

    protected void initViews() {
        headView = (HeadView) findViewById(R.id.details_head_review);
        autoDeleteBox = (CheckBox) findViewById(R.id.set_auto_delete_box);
        immediateInstallBox = (CheckBox) findViewById(R.id.set_install_immediately_box);
        phoneStorageBox = (CheckBox) findViewById(R.id.set_phone_slot_box);
        headView.setTitle(getResources().getString(R.string.set_advanced_setting));
        headView.setLeftBtn(R.drawable.mine_button_back, null);
        storageRow = (RelativeLayout) findViewById(R.id.set_phone_slot_container);

        // One listener instance serves both row containers, the storage row and the two checkboxes
        // wired here; the phone storage checkbox itself gets no listener here.
        AdvancedSettingClickListener clickListener = new AdvancedSettingClickListener(this);
        findViewById(R.id.set_install_immediately_container).setOnClickListener(clickListener);
        findViewById(R.id.set_auto_delete_container).setOnClickListener(clickListener);
        storageRow.setOnClickListener(clickListener);
        autoDeleteBox.setOnClickListener(clickListener);
        immediateInstallBox.setOnClickListener(clickListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.set_advanced_setting);

        // initViews must run before initData, because initData sets checkboxes that initViews
        // looks up after setContentView.
        initStatusBar();
        initViews();
        initData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AdvancedSettingActivity");
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, "AdvancedSettingActivity");

        LogBiz.getInstance(this).stopPvLog("mine/set/aset");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AdvancedSettingActivity");
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, "AdvancedSettingActivity");

        updateStorageRow();
        LogBiz.getInstance(this).startPvLogSimple("mine/set/aset");
    }
}
