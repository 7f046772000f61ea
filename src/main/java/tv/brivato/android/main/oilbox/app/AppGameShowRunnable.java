/*
 * Ends the fragment list's pull-to-refresh state when AppGameLoadTask posts it after loading.
 */
package tv.brivato.android.main.oilbox.app;

class AppGameShowRunnable implements Runnable {

    final AppGameLoadTask task;

    AppGameShowRunnable(AppGameLoadTask loadTask) {
        this.task = loadTask;
    }

    @Override
    public void run() {
        task.fragment.listView.onRefreshComplete();
    }
}
