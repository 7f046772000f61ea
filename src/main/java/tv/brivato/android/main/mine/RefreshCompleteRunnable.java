/*
 * Posted 500 ms after a pull-down to end the list's refresh indicator; no data is reloaded.
 */
package tv.brivato.android.main.mine;

class RefreshCompleteRunnable implements Runnable {

    final MineFavoriteFragment fragment;

    RefreshCompleteRunnable(MineFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.onRefreshComplete();
    }
}
