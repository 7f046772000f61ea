/*
 * Loads the files that still exist into activity.files and signals the deleter handler with
 * message 1 so they are shown.
 */
package tv.brivato.android.main.localFiles;

class DeleteLoadRunnable implements Runnable {
    final LocalFileDeleteActivity activity;

    DeleteLoadRunnable(LocalFileDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.files = activity.localFileBiz.getExistingFiles();
        // Sent after files is assigned, so the handler reads the new list.
        activity.deleter.sendEmptyMessage(1);
    }
}
