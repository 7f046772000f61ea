/*
 * A singleton that runs the app's self-update. init binds a context, which must also be the
 * UpdateListener, and creates the update service. checkUpdate queues CheckUpdateTask on the
 * network executor, and showUpdateDialog offers the update once updateItem and updateType are set.
 * During the download, the ProgressListener callbacks drive the shared static
 * progressNotification. On completion the downloaded APK is found and an install screen is opened;
 * on failure the handler gets an error message. The updating flag blocks a second update from
 * starting while one is running.
 */
package tv.brivato.android.main.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.GasUpdateBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.entities.response.PolicyItem;
import tv.brivato.android.entities.response.UpdateInfo;
import tv.brivato.android.model.update.Gas;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.ProgressListener;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.utils.ThreadPools;

/**
 * 版本更新核心类
 */
public class UpdateManager implements ProgressListener {
    private static final String TAG = "UpdateManager";
    /**
     * Static and shared across callbacks; onCompleted and onFailed use it without a null check, so
     * it must be set before a download reports its end.
     */
    static UpdateNotification progressNotification;
    static UpdateManager instance;
    UpdateListener listener;
    UpdateHandler handler = new UpdateHandler(this);

    // Local context
    Context context;

    // Updating state
    boolean updating;

    // 升级对话框
    private Dialog updateDialog;

    // 更新Item
    UpdateInfo updateItem;

    // Update type
    int updateType;

    // Server info
    Gas serverInfo;

    // 版本更新服务
    GasUpdateBiz updateService;

    private UpdateManager() {
    }

    /**
     * Lazily created once; the second null check inside the lock stops two threads from both
     * creating an instance.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null)
                    instance = new UpdateManager();
            }
        }
        return instance;
    }

    /**
     * Needs init to have run, because it reads the context. Items with a null key are skipped, and
     * one specific key also stores its number and max strings. Any item with a non-zero value is
     * stored under its own key, while a zero value leaves the stored setting as it was.
     */
    void applyPolicy(List<PolicyItem> items) {
        GlobalConfig config = GlobalConfig.getInstance(context);
        for (final PolicyItem item : items) {
            String key = item.getKey();
            if (key == null) continue;
            if (key.equals("N14UC1AZ")) {
                config.putString("ad_local_insert_number", item.getNumber());
                config.putString("ad_local_insert_max", item.getMax());
            }

            int value = item.getValue();
            if (value != 0)
                config.putInt(key, value);
        }
    }

    public void init(Context context) {
        this.context = context;
        // The context must implement UpdateListener, otherwise this cast throws
        // ClassCastException.
        listener = (UpdateListener) context;
        updateService = new GasUpdateBiz(context);
    }

    public void checkUpdate() {
        ThreadPools.getNetworkExecutor().execute(new CheckUpdateTask(this));
    }

    @Override
    public void onStarted(long total, long current) {
        DebugLog.verbose("UpdateManager", "start update");
    }

    @Override
    public void onProgress(long total, long current) {
        DebugLog.verbose("UpdateManager", "progress, total=" + total + "current=" + current);
        if (progressNotification != null) {
            // The multiply is done in long before the cast, and total must be non-zero; 3,000,000
            // of 12,000,000 bytes gives 25.
            int progress = (int) (current * 100 / total);
            progressNotification.showProgress(String.valueOf(progress));
        }
    }

    public void showUpdateDialog() {

        DebugLog.verbose(TAG, "showUpdateDialog, mIsUpdate=" + updating + "mUpdate=" + updateItem);
        // A running download blocks a new dialog and shows a toast instead.
        if (updating) {
            ToastUtil.show(context,
                    context.getResources().getString(R.string.toast_updating_previous));
            return;
        }
        boolean hasNet = NetworkUtils.isStandardNetwork(context);
        DebugLog.verbose(TAG, "click update has net=" + hasNet);
        if (hasNet) {
            // With no update info loaded yet, the listener is asked to start an update check
            // rather than being shown a dialog.
            if (updateItem == null) {
                listener.onUpdateStart();
            } else {
                updateDialog = DialogHelper.createConfirmDialog(context,
                        String.format(context.getString(R.string.dialog_update_title),
                                updateItem.getVersionName()),
                        updateItem.getDescription(),
                        context.getString(R.string.dialog_update),
                        context.getString(R.string.dialog_cancel), updateType, new UpdateDialogCallback(this));

                // Guards against showing a dialog that is already on screen.
                if (!updateDialog.isShowing())
                    updateDialog.show();
            }
        } else {
            ToastUtil.show(context, context.getResources().getString(R.string.toast_no_network));
        }
    }

    @Override
    public void onCompleted(long total, long current) {
        DebugLog.verbose(TAG, "finish update");
        progressNotification.showCompleted();
        if (updateDialog != null && updateDialog.isShowing())
            updateDialog.dismiss();

        // The flag is cleared before the APK lookup, so a missing file still ends the update
        // state.
        updating = false;
        String fileName = updateService.getApkFileName(updateItem);
        // The file name comes from updateItem, so updateItem must still be set when the download
        // completes; if no readable file is found, nothing is launched.
        JFile file = StorageManager.getInstance().lookupFileSuitable(fileName, VolumeOpt.READ);
        if (file != null && file.exists()) {
            DebugLog.verbose(TAG, "file exit");
            // An ACTION_VIEW intent with the APK MIME type opens the system package installer for
            // the file.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file.getFile()),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    @Override
    public void onFailed(long total, long current) {
        DebugLog.verbose(TAG, "update error");
        progressNotification.showFailed();
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        // The handler shows the error to the user, and updating is then cleared so the user can
        // try again.
        handler.sendEmptyMessage(UpdateHandler.DOWNLOAD_APK_ERROR);
        updating = false;
    }
}
