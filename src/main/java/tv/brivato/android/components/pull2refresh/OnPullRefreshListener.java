package tv.brivato.android.components.pull2refresh;

/**
 * Told by a pull-to-refresh list when the user pulls down for newer rows or up for older ones.
 */
public interface OnPullRefreshListener {

    /**
     * The indicator stays in its refreshing state until the screen calls onRefreshComplete.
     */
    void onPullDownRefresh();

    void onPullUpRefresh();
}
