/*
 * Removes the selected files through the activity's localFileBiz and then closes the delete
 * screen.
 */
package tv.brivato.android.main.localFiles;

class DeleteFilesRunnable implements Runnable {
    final LocalFileDeleteActivity activity;

    DeleteFilesRunnable(LocalFileDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.localFileBiz.deleteLocalFiles(activity.selectedFiles);
        // Runs only after deleteLocalFiles has returned.
        activity.finish();
    }
}
