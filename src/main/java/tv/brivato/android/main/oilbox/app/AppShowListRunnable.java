/*
 * Ends the fragment list's pull-to-refresh state when AppLoadTask, or a subclass, posts it after
 * loading.
 */
package tv.brivato.android.main.oilbox.app;

class AppShowListRunnable implements Runnable {

    final AppLoadTask task;

    AppShowListRunnable(AppLoadTask loadTask) {
        this.task = loadTask;
    }

    @Override
    public void run() {
        task.fragment.listView.onRefreshComplete();
    }
}
