package tv.brivato.android.main.oilbox.imagetext;

class ArticleDelayedRefresh implements Runnable {
    final ArticleLoadTask task;

    ArticleDelayedRefresh(ArticleLoadTask task) {
        this.task = task;
    }
    // Ends the pull-to-refresh state of the list.
    @Override
    public void run() {
        // Fires 500 ms after the load finishes, whatever its result.
        task.fragment.listView.d();
    }

}
