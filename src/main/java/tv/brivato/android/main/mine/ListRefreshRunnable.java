/*
 * Posted by FavoriteLoadTask to end the list's refresh indicator after a load.
 */
package tv.brivato.android.main.mine;

class ListRefreshRunnable implements Runnable {
    final FavoriteLoadTask task;

    ListRefreshRunnable(FavoriteLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.listView.onRefreshComplete();
    }
}
