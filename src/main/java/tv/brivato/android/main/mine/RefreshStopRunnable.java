/*
 * Posted 500 ms after a pull-up to end the refresh indicator without loading more.
 */
package tv.brivato.android.main.mine;

class RefreshStopRunnable implements Runnable {
    final MineFavoriteFragment fragment;

    RefreshStopRunnable(MineFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.onRefreshComplete();
    }
}
