/*
 * Runs on the single-thread executor after the user confirms. It creates the shared progress
 * notification, shows it at "0", then starts the download with the manager's server info and
 * UpdateManager.instance.
 */
package tv.brivato.android.main.update;

class DownloadTask implements Runnable {

    final UpdateDialogCallback callback;

    DownloadTask(UpdateDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UpdateManager.progressNotification = new UpdateNotification(callback.manager.context);
        UpdateManager.progressNotification.showProgress("0");
        callback.manager.updateService.download(callback.manager.serverInfo, UpdateManager.instance);
    }
}
