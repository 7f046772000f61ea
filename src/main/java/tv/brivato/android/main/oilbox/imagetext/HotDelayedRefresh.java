package tv.brivato.android.main.oilbox.imagetext;

class HotDelayedRefresh implements Runnable {
    final HotLoadTask task;

    HotDelayedRefresh(HotLoadTask task) {
        this.task = task;
    }
    // Ends the pull-to-refresh state of the list.
    @Override
    public void run() {
        // Called on the main thread through postDelayed from HotLoadTask.
        task.fragment.listView.d();
    }

}
