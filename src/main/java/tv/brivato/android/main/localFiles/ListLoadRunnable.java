/*
 * Runs the activity's searchFiles into activity.files, then sends message 1 so
 * LocalFileListHandler shows the results or the empty state.
 */
package tv.brivato.android.main.localFiles;

class ListLoadRunnable implements Runnable {
    final LocalFileListActivity activity;

    ListLoadRunnable(LocalFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.files = activity.searchFiles();
        activity.searchHelper.sendEmptyMessage(1);
    }
}
