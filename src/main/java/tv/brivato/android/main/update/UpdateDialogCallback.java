/*
 * Handles the update dialog. Confirm marks the manager as updating and queues the download on the
 * single executor. Cancel finishes the host activity for a SPECIAL_UPDATE, then reports
 * DOWNLOAD_APK_CANCEL to the handler.
 */
package tv.brivato.android.main.update;

import android.app.Activity;

import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.utils.ThreadPools;

class UpdateDialogCallback implements DialogCallback {

    final UpdateManager manager;

    UpdateDialogCallback(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfirm() {
        manager.updating = true;
        ThreadPools.getSingleExecutor().execute(new DownloadTask(this));
    }

    @Override
    public void onCancel() {
        // For this update type, manager.context must be an Activity, otherwise the cast throws.
        if (manager.updateType == UpdateHandler.SPECIAL_UPDATE) {
            ((Activity) manager.context).finish();
        }

        manager.handler.sendEmptyMessage(UpdateHandler.DOWNLOAD_APK_CANCEL);
    }
}
