package tv.brivato.android.main.oilbox.imagealbum;

class AlbumDelayedRefresh implements Runnable {
    final AlbumLoadTask task;

    AlbumDelayedRefresh(AlbumLoadTask task) {
        this.task = task;
    }
    // Ends the pull-to-refresh state of the list.
    @Override
    public void run() {
        // Runs on the main thread after a posted delay; the fragment's list view is used as it
        // stands at that time.
        task.fragment.listView.onRefreshComplete();
    }

}
